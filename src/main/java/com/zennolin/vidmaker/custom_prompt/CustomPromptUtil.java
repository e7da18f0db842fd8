/*
 * Holds the intent extra keys and event names shared with CustomPromptActivity, plus one launcher
 * that packs them into an intent.
 */
package com.zennolin.vidmaker.custom_prompt;

import android.content.Context;
import android.content.Intent;

public class CustomPromptUtil {

    public static final String CUSTOM_PROMPT_TITLE = "custom_prompt_text";
    public static final String CUSTOM_PROMPT_SUBTITLE = "custom_prompt_subtext";
    public static final String CUSTOME_EVENT = "custom_event";
    public static final String CUSTOM_PROMPT_BUTTONTEXT = "custom_prompt_button";


    /**
     * CustomPromptActivity compares event names case-insensitively, and only the two rename values
     * switch it to edit mode.
     */
    public static final String Gallery_Rename = "gallery_rename";
    public static final String Gallery_Delete = "galley_delete";
    public static final String Gallery_All_Delete = "galley_all_delete";
    public static final String Preview_Rename = "preview_rename";
    public static final String Preview_Delete = "preview_delete";



    public static void openCustomPrompt(Context context, String text, String subtext, String buttonText, String eventName) {

        // FLAG_ACTIVITY_NEW_TASK lets this launch from a non-Activity context such as the
        // application context.
        Intent intent = new Intent(context,CustomPromptActivity.class)
                .putExtra(CUSTOM_PROMPT_TITLE,text)
                .putExtra(CUSTOM_PROMPT_SUBTITLE,subtext)
                .putExtra(CUSTOM_PROMPT_BUTTONTEXT,buttonText)
                .putExtra(CUSTOME_EVENT,eventName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}
