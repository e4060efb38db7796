package com.m;

public final class R {
    public static final class anim {
        public static int alpha_in=0x7f04000a;
        public static int alpha_out=0x7f04000b;
        public static int dialog_enter=0x7f04000c;
        public static int dialog_enter_bottom=0x7f04000d;
        public static int dialog_exit=0x7f04000e;
        public static int dialog_exit_bottom=0x7f04000f;
        public static int push_bottom_in=0x7f040014;
        public static int push_bottom_out=0x7f040015;
    }
    public static final class attr {
        public static int border_color=0x7f0100f4;
        public static int border_width=0x7f0100f3;
        public static int max=0x7f0100f0;
        public static int roundColor=0x7f0100eb;
        public static int roundProgressColor=0x7f0100ec;
        public static int roundWidth=0x7f0100ed;
        public static int style=0x7f0100f2;
        public static int textColor=0x7f0100ee;
        public static int textIsDisplayable=0x7f0100f1;
        public static int textSize=0x7f0100ef;
    }
    public static final class color {
        public static int action_sheet_button_default_text=0x7f060054;
        public static int action_sheet_button_text=0x7f060053;
        public static int action_sheet_button_title_text=0x7f060052;
        public static int btn_no_date_off=0x7f060058;
        public static int btn_no_date_on=0x7f060057;
        public static int eblistview_no_network_text=0x7f060056;
        public static int eblistview_refresh_text=0x7f060055;
    }
    public static final class drawable {
        public static int btn_no_date=0x7f020051;
        public static int error_network=0x7f020078;
        public static int feed_empty=0x7f020079;
        public static int ic_launcher=0x7f02008f;
        public static int icon_error=0x7f0200b6;
        public static int shape_action_sheet_button_bottom=0x7f0200e3;
        public static int shape_action_sheet_button_corner=0x7f0200e4;
        public static int shape_action_sheet_button_middle=0x7f0200e5;
        public static int shape_action_sheet_button_top=0x7f0200e6;
        public static int touming=0x7f020198;
    }
    public static final class id {
        public static int FILL=0x7f09002c;
        public static int STROKE=0x7f09002d;
        public static int btn_listview_no_data_create_post=0x7f0900e3;
        public static int layout_footer=0x7f0900cf;
        public static int layout_header=0x7f0900d2;
        public static int layout_header_text=0x7f0900d4;
        public static int layout_listview_no_network=0x7f0900d9;
        public static int layout_no_data_with_header=0x7f0900d8;
        public static int no_network_relativeyout=0x7f0900d6;
        public static int pb_footer=0x7f0900d0;
        public static int pb_header=0x7f0900d3;
        public static int pop_layout=0x7f090146;
        public static int rl_no_date_post=0x7f0900de;
        public static int tag_img_path=0x7f090009;
        public static int text_tip=0x7f0900e4;
        public static int tv_eblistview_no_network_content1=0x7f0900db;
        public static int tv_eblistview_no_network_content2=0x7f0900dc;
        public static int tv_eblistview_no_network_title=0x7f0900da;
        public static int tv_footer_status=0x7f0900d1;
        public static int tv_header_status=0x7f0900d5;
        public static int tv_listview_no_data=0x7f0900d7;
        public static int tv_listview_no_data_content1=0x7f0900e0;
        public static int tv_listview_no_data_content2=0x7f0900e1;
        public static int tv_listview_no_data_content3=0x7f0900e2;
        public static int tv_listview_no_data_title=0x7f0900df;
        public static int view_no_date_post=0x7f0900dd;
    }
    public static final class layout {
        public static int eb_listview_footer=0x7f03003a;
        public static int eb_listview_header=0x7f03003b;
        public static int eb_listview_no_data=0x7f03003c;
        public static int eb_listview_no_data_with_header=0x7f03003d;
        public static int eb_listview_no_network=0x7f03003e;
        public static int eb_listview_post_no_data=0x7f03003f;
        public static int eb_top_message_tip=0x7f030040;
        public static int m_action_sheet_dialog=0x7f03006e;
        public static int m_action_sheet_pop_window=0x7f03006f;
        public static int main=0x7f030070;
    }
    public static final class string {
        public static int app_name=0x7f0a0012;
        public static int cancel=0x7f0a0023;
        public static int create_post=0x7f0a0029;
        public static int eblistview_no_network_content1=0x7f0a0025;
        public static int eblistview_no_network_content2=0x7f0a0026;
        public static int eblistview_no_network_title=0x7f0a0024;
        public static int no_data=0x7f0a0027;
        public static int no_posts=0x7f0a0028;
        public static int no_posts_content1=0x7f0a002a;
        public static int no_posts_content2=0x7f0a002b;
        public static int no_posts_content3=0x7f0a002c;
        public static int pull_to_refresh=0x7f0a0014;
        public static int release_to_refresh=0x7f0a0015;
    }
    public static final class style {
        public static int AnimBottom=0x7f0b012d;
        public static int AppTheme=0x7f0b012a;
        public static int PopupAnimation=0x7f0b012e;
        public static int action_sheet_style=0x7f0b0131;
        public static int bottom_animation=0x7f0b0132;
        public static int top_message_tip_animation=0x7f0b0130;
        public static int top_message_tip_style=0x7f0b012f;
    }
    public static final class styleable {
        public static final int[] CircleImageView={
            0x7f0100f3, 0x7f0100f4
        };
        public static int CircleImageView_border_color = 1;
        public static int CircleImageView_border_width = 0;
        public static final int[] RoundProgressBar={
            0x7f0100eb, 0x7f0100ec, 0x7f0100ed, 0x7f0100ee,
            0x7f0100ef, 0x7f0100f0, 0x7f0100f1, 0x7f0100f2
        };
        public static int RoundProgressBar_max = 5;
        public static int RoundProgressBar_roundColor = 0;
        public static int RoundProgressBar_roundProgressColor = 1;
        public static int RoundProgressBar_roundWidth = 2;
        public static int RoundProgressBar_style = 7;
        public static int RoundProgressBar_textColor = 3;
        public static int RoundProgressBar_textIsDisplayable = 6;
        public static int RoundProgressBar_textSize = 4;
    }
}
