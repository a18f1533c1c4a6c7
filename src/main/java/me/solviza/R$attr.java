/*
 * Holds twenty-four int attribute identifiers as compile-time constants, covering each value from
 * 0x7f010000 to 0x7f010017 exactly once. The nineteen ptr-prefixed names fill the low block up to
 * 0x7f010012, in an order unrelated to their listing. A new id must therefore be checked against
 * the whole class for a clash, not just against its neighbours.
 */
package me.solviza;

public final class R$attr {
			public static final int ptrAdapterViewBackground = 0x7f010010;
			public static final int ptrAnimationStyle = 0x7f01000c;
			public static final int ptrDrawable = 0x7f010006;
			public static final int ptrDrawableBottom = 0x7f010012;
			public static final int ptrDrawableEnd = 0x7f010008;
			public static final int ptrDrawableStart = 0x7f010007;
			public static final int ptrDrawableTop = 0x7f010011;
			public static final int ptrHeaderBackground = 0x7f010001;
			public static final int ptrHeaderSubTextColor = 0x7f010003;
			public static final int ptrHeaderTextAppearance = 0x7f01000a;
			public static final int ptrHeaderTextColor = 0x7f010002;
			public static final int ptrListViewExtrasEnabled = 0x7f01000e;
			public static final int ptrMode = 0x7f010004;
			public static final int ptrOverScroll = 0x7f010009;
			public static final int ptrRefreshableViewBackground = 0x7f010000;
			public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
			public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
			public static final int ptrShowIndicator = 0x7f010005;
			public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
			/**
			 * This name and the four after it take the ids just above the ptr block, with low
			 * bytes 0x14, 0x13, 0x16, 0x15 and 0x17 in listing order.
			 */
			public static final int cornerRadius = 0x7f010014;
		public static final int paged = 0x7f010013;
		public static final int snapBounce = 0x7f010016;
		public static final int vpiTabPageIndicatorStyle = 0x7f010015;
			public static final int withShadow = 0x7f010017;
}
