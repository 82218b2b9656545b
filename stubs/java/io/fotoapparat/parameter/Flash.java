/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat). */
package io.fotoapparat.parameter;

public enum Flash { AUTO_RED_EYE, AUTO, TORCH, OFF }
