package com.android.volley;

public final class R {

	public static final class color {
		public static final int photo_crop_dim_color = 0x7f0c006c;
		public static final int photo_crop_highlight_color = 0x7f0c006d;
		public static final int solid_black = 0x7f0c0085;
	}

	public static final class dimen {
		public static final int photo_crop_stroke_width = 0x7f0800c6;
		public static final int photo_crop_width = 0x7f0800c7;
		public static final int photo_preview_size = 0x7f0800c8;
	}

	public static final class string {
		public static final int auth_failed = 0x7f0700b4;
		public static final int generic_error = 0x7f0700bb;
		public static final int generic_server_down = 0x7f0700bc;
		public static final int generic_server_timeout = 0x7f0700bd;
		public static final int no_internet = 0x7f0700c9;

		public static final int no_network_connection = 0x7f0700ca;
		public static final int parsing_failed = 0x7f0700cc;
	}
}
