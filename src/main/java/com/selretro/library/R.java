package com.selretro.library;

public final class R {
	public static final class styleable {
		/** Attributes that can be used with a StaggeredGridView.
		  */
		public static final int[] StaggeredGridView = {
			0x7f01001f, 0x7f010020
		};
		/**
		  * <p>This symbol is the offset where the {@link com.selretro.library.R.attr#drawSelectorOnTop}
		  * attribute's value can be found in the {@link #StaggeredGridView} array.
		  */
		public static final int StaggeredGridView_drawSelectorOnTop = 0;
		/**
		  * <p>This symbol is the offset where the {@link com.selretro.library.R.attr#numColumns}
		  * attribute's value can be found in the {@link #StaggeredGridView} array.
		  */
		public static final int StaggeredGridView_numColumns = 1;
	}
	public static final class attr {
		public static final int drawSelectorOnTop = 0x7f01001f;
		public static final int numColumns = 0x7f010020;
	}
}
