/* Stand-in for the maker's ad SDK (not served): the shapes of native ad it loads. */
package com.evnetia.star.ads;

public enum AdNativeType {
	SQUARE
}
