// Stand-in for Chartboost's CBError: only the impression error a failed cache reports.
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
