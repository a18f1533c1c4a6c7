/*
 * Holds one hundred and six int dimension identifiers as compile-time constants, covering each
 * value from 0x7f090000 to 0x7f090069 exactly once. A number in a name is only part of the name:
 * font14 holds 0x7f09005c and dimen_10_dp holds 0x7f09001f, not ten, so any size has to be looked
 * up through its identifier. The fields are alphabetical but the values are scattered, so
 * tabbar_height holds the lowest id and input_emoji_column_width the highest. Any new entry must
 * be checked against the whole class.
 */
package me.solviza;

public final class R$dimen {
	/**
	 * arrow_margin_right_2 holds 0x7f090056, one above the _3 entry on the next line, so here
	 * suffix order and id order run opposite.
	 */
	public static final int arrow_margin_right_2 = 0x7f090056;
	public static final int arrow_margin_right_3 = 0x7f090055;
			/**
			 * The avatar entries hold 0x7f09003c to 0x7f090043, and the two big cover sizes take
			 * the lowest two of that range.
			 */
			public static final int avatar_cover_height_big = 0x7f09003c;
			public static final int avatar_cover_width_big = 0x7f09003d;
			public static final int avatar_height_big = 0x7f09003e;
			public static final int avatar_margin_left = 0x7f090041;
			public static final int avatar_margin_left_notice = 0x7f090043;
			public static final int avatar_margin_top = 0x7f090040;
			public static final int avatar_margin_top_notice = 0x7f090042;
			public static final int avatar_width_big = 0x7f09003f;
			/**
			 * The commo_bid ids run from 0x7f09000f to 0x7f090011 and the commo_merge ids from
			 * 0x7f090019 to 0x7f09001d, so the two groups are not contiguous.
			 */
			public static final int commo_bid_gap = 0x7f09000f;
			public static final int commo_bid_logo_distance = 0x7f090011;
			public static final int commo_bid_logo_width = 0x7f090010;
			public static final int commo_merge_item_height = 0x7f09001a;
			public static final int commo_merge_item_left_right_height = 0x7f09001c;
			public static final int commo_merge_item_left_right_width = 0x7f09001b;
			public static final int commo_merge_item_padding = 0x7f09001d;
			public static final int commo_merge_item_width = 0x7f090019;
			public static final int compose_photo_margin_top = 0x7f090046;
		public static final int dimen_10_dp = 0x7f09001f;
		public static final int dotsize = 0x7f090012;
		public static final int emoji_size = 0x7f090068;
		public static final int emotion_column_width = 0x7f090066;
		public static final int emotion_size = 0x7f090067;
		public static final int emotions_margin_top = 0x7f09004d;
		public static final int emotions_margin_top2 = 0x7f09004e;
		public static final int emotions_padding_bottom = 0x7f090050;
		public static final int emotions_padding_top = 0x7f09004f;
		/**
		 * font10 to font21 hold twelve consecutive ids, 0x7f090058 to 0x7f090063, rising with the
		 * number in the name; in this run, name order and id order agree.
		 */
		public static final int font10 = 0x7f090058;
		public static final int font11 = 0x7f090059;
		public static final int font12 = 0x7f09005a;
		public static final int font13 = 0x7f09005b;
		public static final int font14 = 0x7f09005c;
		public static final int font15 = 0x7f09005d;
		public static final int font16 = 0x7f09005e;
		public static final int font17 = 0x7f09005f;
		public static final int font18 = 0x7f090060;
		public static final int font19 = 0x7f090061;
		public static final int font20 = 0x7f090062;
		public static final int font21 = 0x7f090063;
	public static final int header_footer_left_right_padding = 0x7f090007;
		public static final int header_footer_top_bottom_padding = 0x7f090008;
			public static final int header_mapview_height = 0x7f09000b;
	public static final int height_ev_search = 0x7f090038;
	public static final int height_face_item = 0x7f090025;
		public static final int height_face_item_action = 0x7f090026;
	public static final int height_line_action = 0x7f090024;
			public static final int height_title_bar = 0x7f090022;
	public static final int hyper_quan_gap = 0x7f090003;
	public static final int hyper_quan_icon = 0x7f090002;
	public static final int indicator_corner_radius = 0x7f090005;
	public static final int indicator_internal_padding = 0x7f090006;
	public static final int indicator_right_padding = 0x7f090004;
	public static final int input_emoji_column_width = 0x7f090069;
	public static final int input_panel_height = 0x7f090065;
	public static final int input_panel_width = 0x7f090064;
	public static final int item_doing_bg_color_radius = 0x7f090034;
		public static final int item_doing_bg_gray_radius = 0x7f090036;
		public static final int item_doing_image_radius = 0x7f090035;
		public static final int list_item_height = 0x7f09001e;
		public static final int logo37_margin_left = 0x7f090047;
		public static final int logo37_margin_right = 0x7f090049;
		public static final int logo37_margin_top = 0x7f090048;
		public static final int logo_recommand_margin_left = 0x7f09004a;
	public static final int logo_recommand_margin_right = 0x7f09004c;
	public static final int logo_recommand_margin_top = 0x7f09004b;
	public static final int margin_left_ev_search = 0x7f09003a;
	public static final int margin_right_ev_search = 0x7f09003b;
	public static final int margin_top_ev_search = 0x7f090039;
	public static final int mtop = 0x7f090013;
	public static final int navibar_height = 0x7f09000a;
	public static final int notice_item_circle_padding = 0x7f090037;
	/**
	 * The page_send_ugc entries fill 0x7f090029 to 0x7f090033 in no order tied to their names, and
	 * send_ugc_logo_margin_top and _left sit just below at 0x7f090027 and 0x7f090028.
	 */
	public static final int page_send_ugc_main_freind_left_gap_poi = 0x7f090030;
	public static final int page_send_ugc_main_friend_top_gap_poi = 0x7f09002f;
	public static final int page_send_ugc_main_left_gap_word_friend = 0x7f090032;
			public static final int page_send_ugc_main_middle_gap_poi = 0x7f090029;
			public static final int page_send_ugc_main_middle_gap_poi_word = 0x7f090031;
			public static final int page_send_ugc_main_photo_top_gap_dinner = 0x7f090033;
			public static final int page_send_ugc_main_right_gap_poi = 0x7f09002a;
			public static final int page_send_ugc_main_top_gap_poi = 0x7f09002b;
			public static final int page_send_ugc_main_top_gap_poi_index0 = 0x7f09002e;
			public static final int page_send_ugc_main_top_gap_with_poi = 0x7f09002c;
			public static final int page_send_ugc_word_top_gap_poi = 0x7f09002d;
			/**
			 * person_gap, person_medal_distance and person_medal_width hold 0x7f09000c, 0x7f09000e
			 * and 0x7f09000d, so the width's id sits between the other two.
			 */
			public static final int person_gap = 0x7f09000c;
				public static final int person_medal_distance = 0x7f09000e;
	public static final int person_medal_width = 0x7f09000d;
	public static final int poi_name_margin_top_no_address = 0x7f090044;
	public static final int poi_name_margin_top_with_address = 0x7f090045;
	public static final int progress_left = 0x7f090015;
	public static final int progress_size = 0x7f090014;
	public static final int progress_top = 0x7f090016;
	public static final int round_corner_radius = 0x7f090023;
	public static final int send_ugc_logo_margin_left = 0x7f090028;
	public static final int send_ugc_logo_margin_top = 0x7f090027;
	public static final int tab_bottom_margin_top = 0x7f090057;
	public static final int tabbar_height = 0x7f090000;
	public static final int tabbar_height2 = 0x7f090001;
	public static final int taskqueue_list_max_height = 0x7f090009;
	/**
	 * text_size_14_sp holds 0x7f090018, one above text_size_16_sp on the next line, so the size in
	 * a name says nothing about id order.
	 */
	public static final int text_size_14_sp = 0x7f090018;
			public static final int text_size_16_sp = 0x7f090017;
			/**
			 * The four toast entries hold 0x7f090051 to 0x7f090054, and toast_text_padding takes
			 * the top id even though it is listed before toast_text_width.
			 */
			public static final int toast_min_height = 0x7f090051;
			public static final int toast_min_width = 0x7f090052;
			public static final int toast_text_padding = 0x7f090054;
			public static final int toast_text_width = 0x7f090053;
			/**
			 * The last two entries hold 0x7f090020 and 0x7f090021, which places them among the low
			 * ids, next to dimen_10_dp at 0x7f09001f.
			 */
			public static final int with_word_tv_carrot_left = 0x7f090020;
			public static final int with_word_tv_carrot_top = 0x7f090021;
}
