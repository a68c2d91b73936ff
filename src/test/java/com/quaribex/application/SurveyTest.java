package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaribex.backend.BackendServer;
import com.quaribex.backend.SurveyActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The call survey, opened from the hub's menu, posting setsurvey to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        SurveyActions.surveys().clear();
    }

    private static SurveyActions.Survey stored() throws InterruptedException {
        for (int i = 0; i < 200 && SurveyActions.surveys().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, SurveyActions.surveys().size());
        return SurveyActions.surveys().get(0);
    }

    private static void assertThanks(SurveyActivity survey) {
        assertEquals(View.VISIBLE, survey.findViewById(R.id.layout_thanks).getVisibility());
        assertEquals(View.GONE, survey.findViewById(R.id.layout_survey).getVisibility());
        assertFalse(((TextView) survey.findViewById(R.id.tx_thanks)).getText().toString().isEmpty());
    }

    @Test
    public void twoStarsAndCommentAreSent() throws Exception {
        SurveyActivity survey = PagesTest.open(SurveyActivity.class, null, R.id.menu_survey);
        survey.findViewById(R.id.btn_stars_2).performClick();
        assertEquals(View.VISIBLE, survey.findViewById(R.id.layout_comments).getVisibility());
        EditText comment = survey.findViewById(R.id.tx_comments);
        comment.setText("Echo on the line");
        survey.findViewById(R.id.btn_sendcomments).performClick();
        assertThanks(survey);
        SurveyActions.Survey sent = stored();
        assertEquals("12025550143", sent.account);
        assertEquals(2, sent.stars);
        assertEquals("Echo on the line", sent.comment);
        for (int i = 0; i < 200 && comment.length() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", comment.getText().toString());
    }

    @Test
    public void fiveStarsAreSentAtOnce() throws Exception {
        SurveyActivity survey = PagesTest.open(SurveyActivity.class, null, R.id.menu_survey);
        survey.findViewById(R.id.btn_stars_5).performClick();
        assertThanks(survey);
        assertEquals(5, stored().stars);
    }

    @Test
    public void noStarSendsNothing() throws Exception {
        SurveyActivity survey = PagesTest.open(SurveyActivity.class, null, R.id.menu_survey);
        survey.findViewById(R.id.btn_survey_close).performClick();
        assertTrue(survey.isFinishing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SurveyActions.surveys().isEmpty());
    }

    @Test
    public void backFromCommentReturnsToStars() {
        SurveyActivity survey = PagesTest.open(SurveyActivity.class, null, R.id.menu_survey);
        survey.findViewById(R.id.btn_stars_1).performClick();
        survey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, survey.findViewById(R.id.layout_survey).getVisibility());
        assertEquals(View.GONE, survey.findViewById(R.id.layout_comments).getVisibility());
        assertFalse(survey.isFinishing());
    }
}
