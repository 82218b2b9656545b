package com.cyvano.snapscan;

import org.apache.cordova.Config;

public class SnapScan extends SnapScanActivity {

	@Override
	protected String getStartUrl() {
		// The start URL comes from Cordova's Config, not from com.cyvano.snapscan.config.Config.
		return Config.getStartUrl();
	}
}
