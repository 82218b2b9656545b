/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat). */
package io.fotoapparat.parameter;

public enum LensPosition { FRONT, BACK }
