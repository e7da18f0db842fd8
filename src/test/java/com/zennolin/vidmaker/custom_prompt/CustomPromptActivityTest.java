/*
 * Tests the generic prompt that other screens use for rename and delete. open fills the extras a
 * caller passes: title, subtitle, button text and the event name. A receiver registered on the
 * local broadcast manager for custom-event-name records every broadcast, so the list shows exactly
 * what each answer sent. The three prompts run in order, and the final count of one holds only
 * because the refused rename and the cancel sent nothing.
 */
package com.zennolin.vidmaker.custom_prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The prompt's answer: an empty rename is refused, cancel sends nothing, save sends the event. */
public class CustomPromptActivityTest extends AppTest {

    private static CustomPromptActivity open(String text, String subtext, String event) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CustomPromptActivity.class)
                .putExtra(CustomPromptUtil.CUSTOM_PROMPT_TITLE, text)
                .putExtra(CustomPromptUtil.CUSTOM_PROMPT_SUBTITLE, subtext)
                .putExtra(CustomPromptUtil.CUSTOM_PROMPT_BUTTONTEXT, "Save")
                .putExtra(CustomPromptUtil.CUSTOME_EVENT, event);
        return Robolectric.buildActivity(CustomPromptActivity.class, intent).setup().get();
    }

    @Test
    public void emptyRenameIsRefusedCancelSendsNothingAndSaveSendsTheEvent() {
        List<Intent> sent = new ArrayList<>();
        // Each click below is followed by idle so any posted delivery reaches this list before it
        // is checked.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("custom-event-name"));

        CustomPromptActivity rename = open("clip", ".mp4", CustomPromptUtil.Gallery_Rename);
        EditText field = rename.findViewById(R.id.edit1);
        // For a rename the title doubles as the field's starting text.
        assertEquals("clip", field.getText().toString());
        field.setText("");
        rename.findViewById(R.id.save).performClick();
        idle();
        // An empty rename sets an error on the field and keeps the prompt open without sending.
        assertEquals("Please Enter Text", field.getError().toString());
        assertFalse(rename.isFinishing());

        CustomPromptActivity cancelled = open("Delete Video", "Sure?", CustomPromptUtil.Preview_Delete);
        // Cancel finishes without broadcasting anything.
        cancelled.findViewById(R.id.cancel).performClick();
        idle();
        assertTrue(cancelled.isFinishing());
        assertTrue(sent.isEmpty());

        CustomPromptActivity delete = open("Delete Video", "Sure?", CustomPromptUtil.Preview_Delete);
        delete.findViewById(R.id.save).performClick();
        idle();
        assertEquals(1, sent.size());
        // The broadcast carries the event name under listenerEvent, which lets a listener tell
        // rename from delete.
        assertEquals(CustomPromptUtil.Preview_Delete, sent.get(0).getStringExtra("listenerEvent"));
        assertTrue(delete.isFinishing());
    }
}
