/*
 * Walks every help topic from the index. Each entry must start ActivityHelp, which is then built
 * from that intent and paged forward until next turns off, then back until previous does, with the
 * counter reading page/total throughout. Each TOPICS row gives the index view id, the title string
 * the topic should show and its page count.
 */
package com.eldatix.eldatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityHelp;
import com.eldatix.eldatix.activity.ActivityHelpIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    // index entry, title ActivityHelp shows, pages ActivityHelp defines for the topic
    private static final int[][] TOPICS = {
        {R.id.help_index_1, R.string.help_index_1, 3},
        {R.id.help_index_2, R.string.help_index_2, 7},
        {R.id.help_index_2_1, R.string.help_index_2_1, 5},
        {R.id.help_index_2_2, R.string.help_index_2_2, 2},
        {R.id.help_index_3, R.string.help_index_3, 4},
        {R.id.help_index_3_1, R.string.help_index_3, 3},
        {R.id.help_index_4, R.string.help_index_4, 5},
        {R.id.help_index_5, R.string.help_index_5, 3},
        {R.id.help_index_6, R.string.help_index_6, 6},
        {R.id.help_index_7, R.string.help_index_7, 5},
        {R.id.help_index_8, R.string.help_index_8, 4},
        {R.id.help_index_9, R.string.help_index_9, 3},
    };

    @Test
    public void indexOpensEachTopicAndPagerStepsThroughItsPages() {
        ActivityHelpIndex index = Robolectric.buildActivity(ActivityHelpIndex.class).setup().get();
        for (int[] topic : TOPICS) {
            index.findViewById(topic[0]).performClick();
            // Pops the intent this click started, so each pass checks only its own topic.
            Intent intent = shadowOf(index).getNextStartedActivity();
            assertEquals(ActivityHelp.class.getName(), intent.getComponent().getClassName());

            ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, intent).setup().get();
            TextView title = (TextView) help.findViewById(R.id.text_help_title);
            TextView page = (TextView) help.findViewById(R.id.text_help_page);
            Button previous = (Button) help.findViewById(R.id.button_previous_help);
            Button next = (Button) help.findViewById(R.id.button_next_help);
            String total = "/" + topic[2];
            assertEquals(help.getString(topic[1]), title.getText().toString());
            assertEquals("1" + total, page.getText().toString());
            assertFalse(previous.isEnabled());

            int pages = 1;
            // The pages <= 10 bound ends the loop if next never turns off; the count assertion
            // then fails instead of the test hanging.
            while (next.isEnabled() && pages <= 10) {
                next.performClick();
                pages++;
                assertEquals(pages + total, page.getText().toString());
            }
            // The title is the failure message, naming the topic whose page count is wrong.
            assertEquals(title.getText().toString(), topic[2], pages);

            // Stepping back must end on page 1; the pages > 0 bound stops a previous button that
            // never turns off.
            while (previous.isEnabled() && pages > 0) {
                previous.performClick();
                pages--;
            }
            assertEquals("1" + total, page.getText().toString());
            assertEquals(1, pages);
        }
    }
}
