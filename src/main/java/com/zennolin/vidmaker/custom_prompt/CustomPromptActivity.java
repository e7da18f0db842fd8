/*
 * Generic confirm-or-rename screen driven entirely by intent extras: a title, a subtitle, an event
 * name and a button label. For the two rename events it swaps the text block for an edit field;
 * otherwise it shows the texts. The action button sends a local broadcast with action
 * custom-event-name, carrying the event name and, for renames, the new name, and then closes the
 * screen. Close and cancel just finish without broadcasting.
 */
package com.zennolin.vidmaker.custom_prompt;

import static com.zennolin.vidmaker.custom_prompt.CustomPromptUtil.CUSTOME_EVENT;
import static com.zennolin.vidmaker.custom_prompt.CustomPromptUtil.CUSTOM_PROMPT_BUTTONTEXT;
import static com.zennolin.vidmaker.custom_prompt.CustomPromptUtil.CUSTOM_PROMPT_SUBTITLE;
import static com.zennolin.vidmaker.custom_prompt.CustomPromptUtil.CUSTOM_PROMPT_TITLE;
import static com.zennolin.vidmaker.custom_prompt.CustomPromptUtil.Gallery_Rename;
import static com.zennolin.vidmaker.custom_prompt.CustomPromptUtil.Preview_Rename;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.activity.BaseActivity;

public class CustomPromptActivity extends BaseActivity {

    /**
     * All of these stay null unless supplied; renameText is set only when a rename is confirmed.
     */
    private String text, subtext, custom_event, buttonText, renameText;
    private LinearLayout editTextLl;
    private EditText edit1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custome_prompt);

        init();
    }

    private void init() {

        LinearLayout adContainer=findViewById(R.id.adsNative);
        adContainer.addView(getNativeMedium());

        LinearLayout textLL = findViewById(R.id.text_ll);
        editTextLl = findViewById(R.id.edittext_ll);
        TextView textview = findViewById(R.id.text);
        TextView subtextview = findViewById(R.id.subtext);
        edit1 = findViewById(R.id.edit1);

        if (getIntent().getExtras() != null) {
            text = getIntent().getExtras().getString(CUSTOM_PROMPT_TITLE);
            subtext = getIntent().getExtras().getString(CUSTOM_PROMPT_SUBTITLE);
            custom_event = getIntent().getExtras().getString(CUSTOME_EVENT);
            buttonText = getIntent().getExtras().getString(CUSTOM_PROMPT_BUTTONTEXT);

        }

        // Either text alone is enough to update both views, so a missing one leaves its view with
        // empty text.
        if (text != null || subtext != null) {

            textview.setText(text);
            subtextview.setText(subtext);
        }
        // Event names match case-insensitively, so GALLERY_RENAME also switches to the edit field,
        // which is prefilled with the title.
        if (custom_event != null && (custom_event.equalsIgnoreCase(Gallery_Rename) || custom_event.equalsIgnoreCase(Preview_Rename))) {
            textLL.setVisibility(View.GONE);
            editTextLl.setVisibility(View.VISIBLE);
            edit1.setText(text);
        }
        Button save = findViewById(R.id.save);
        // Without a button label, the save button keeps its layout text and does nothing when
        // pressed.
        if (buttonText != null) {
            save.setText(buttonText);
            save.setOnClickListener(v -> {
                if (editTextLl.getVisibility() == View.VISIBLE) {
                    if (edit1.getText().length() != 0) {
                        // The subtitle is appended to the typed name; for example, typing clip
                        // with subtitle _a gives clip_a.
                        renameText = edit1.getText().toString() + subtext;
                        listenerEvent(this, custom_event, renameText);
                        finish();
                    } else {
                        // An empty field shows an error and keeps the prompt open.
                        edit1.requestFocus();
                        edit1.setError("Please Enter Text");
                    }
                } else {
                    // In this branch renameText was never set, so the broadcast carries a null
                    // rename_file extra.
                    listenerEvent(this, custom_event);
                    finish();
                }
            });
        }
        ImageView close = findViewById(R.id.cross_icon);
        close.setOnClickListener(v -> finish());

        Button cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> finish());


    }

    /**
     * LocalBroadcastManager delivers only to receivers registered in this app's process for the
     * same action string.
     */
    private void listenerEvent(Context context, String eventName) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("listenerEvent", eventName);
        intent.putExtra("rename_file", renameText);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void listenerEvent(Context context, String eventName, String text) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("listenerEvent", eventName);
        intent.putExtra("rename_file", text);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


    }

}
