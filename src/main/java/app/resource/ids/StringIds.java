/*
 * Defines a fixed table of named int constants, one per string key, which other code reads by name
 * instead of writing the raw numbers; nothing here is computed or changed at run time.
 */
package app.resource.ids;

/**
 * The class is final, so it cannot be subclassed, and its values are reached statically through
 * the class name.
 */
public final class StringIds {
    /**
     * Each value is a compile-time constant, so javac copies it into every class that reads it,
     * and a changed number only takes effect once those classes are recompiled. The values rise
     * with declaration order and are all distinct, but they are not contiguous. For example,
     * abc_toolbar_collapse_description is 2131755050 while the next one,
     * mr_button_content_description, is 2131755145, a jump of 95. Code must therefore never derive
     * one id from another by adding an offset. Every value is positive and fits in an int.
     */
    public static final int
            abc_action_bar_home_description = 2131755020,
            abc_action_bar_home_description_format = 2131755021,
            abc_action_bar_home_subtitle_description_format = 2131755022,
            abc_action_bar_up_description = 2131755023,
            abc_action_menu_overflow_description = 2131755024,
            abc_action_mode_done = 2131755025,
            abc_activity_chooser_view_see_all = 2131755026,
            abc_activitychooserview_choose_application = 2131755027,
            abc_capital_off = 2131755028,
            abc_capital_on = 2131755029,
            abc_font_family_body_1_material = 2131755030,
            abc_font_family_body_2_material = 2131755031,
            abc_font_family_button_material = 2131755032,
            abc_font_family_caption_material = 2131755033,
            abc_font_family_display_1_material = 2131755034,
            abc_font_family_display_2_material = 2131755035,
            abc_font_family_display_3_material = 2131755036,
            abc_font_family_display_4_material = 2131755037,
            abc_font_family_headline_material = 2131755038,
            abc_font_family_menu_material = 2131755039,
            abc_font_family_subhead_material = 2131755040,
            abc_font_family_title_material = 2131755041,
            abc_search_hint = 2131755042,
            abc_searchview_description_clear = 2131755043,
            abc_searchview_description_query = 2131755044,
            abc_searchview_description_search = 2131755045,
            abc_searchview_description_submit = 2131755046,
            abc_searchview_description_voice = 2131755047,
            abc_shareactionprovider_share_with = 2131755048,
            abc_shareactionprovider_share_with_application = 2131755049,
            abc_toolbar_collapse_description = 2131755050,
            mr_button_content_description = 2131755145,
            mr_chooser_searching = 2131755146,
            mr_chooser_title = 2131755147,
            mr_controller_album_art = 2131755148,
            mr_controller_casting_screen = 2131755149,
            mr_controller_close_description = 2131755150,
            mr_controller_collapse_group = 2131755151,
            mr_controller_disconnect = 2131755152,
            mr_controller_expand_group = 2131755153,
            mr_controller_no_info_available = 2131755154,
            mr_controller_no_media_selected = 2131755155,
            mr_controller_pause = 2131755156,
            mr_controller_play = 2131755157,
            mr_controller_stop = 2131755158,
            mr_system_route_name = 2131755159,
            mr_user_route_category_name = 2131755160,
            status_bar_notification_info_overflow = 2131755188;
}
