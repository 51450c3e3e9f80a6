/*
 * Starts the FAQ list, checks that two questions appear, taps the second question's text and takes
 * the intent it started. That intent is then used to start the detail screen. The detail screen
 * must show both the question and its answer, so the test covers what the list passes on to it.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.home.imprint.ImprintScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 2: the FAQ (the imprint's FAQ link starts FAQActivity) lists the questions; tapping one opens
 * FAQDetailActivity with its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheQuestionsAndShowsOneAnswer() {
        Activity list = ImprintScreens.start(FAQActivity.class, null);
        String texts = ImprintScreens.texts(list);
        assertTrue(texts, texts.contains(app.getString(R.string.faq_question_01)));
        assertTrue(texts, texts.contains(app.getString(R.string.faq_question_02)));

        // The tap goes to the question's own text view, the first shown TextView whose text equals
        // the question.
        ImprintScreens.find(list.getWindow().getDecorView(), app.getString(R.string.faq_question_02)).performClick();
        // Robolectric only records the start, so the detail screen does not exist until it is
        // built from this intent below.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(FAQDetailActivity.class.getName(), detail.getComponent().getClassName());

        String answer = ImprintScreens.texts(ImprintScreens.start(FAQDetailActivity.class, detail));
        assertTrue(answer, answer.contains(app.getString(R.string.faq_question_02)));
        assertTrue(answer, answer.contains(app.getString(R.string.faq_answer_02)));
    }
}
