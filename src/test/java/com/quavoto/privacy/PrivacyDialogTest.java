/*
 * Shows the privacy dialog of PrivacyPolicyHelper on a Robolectric activity and checks its texts,
 * the links in its description, its two buttons and a subclassed dialog. Every test builds through
 * show(), which adds the shared callback and the same three addresses. That lets clickLink compare
 * each opened address with the one given. The answers list records every button press in order.
 */
package com.quavoto.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    private Activity activity;
    /**
     * Each button press appends its name here, so a test can compare the whole sequence through
     * toString, for example "[disagree, agree]".
     */
    private final List<String> answers = new ArrayList<>();
    private final IPrivacyPolicyCallback callback = new IPrivacyPolicyCallback() {
        @Override
        public void onUserDisagree() {
            answers.add("disagree");
        }

        @Override
        public void onUserAgree() {
            answers.add("agree");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PrivacyPolicyHelper show(PrivacyPolicyHelper.Builder builder) {
        PrivacyPolicyHelper helper = builder.callback(callback).build();
        helper.setUrls("http://u.example/user", "http://u.example/privacy", "http://u.example/service");
        helper.showDialog();
        return helper;
    }

    private TextView view(int id) {
        // The latest dialog is the one the current test's show() just opened.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Clicks the n-th link of the description and gives the address the browser was sent to. */
    private String clickLink(int n) {
        TextView description = view(R.id.description);
        Spanned text = (Spanned) description.getText();
        // The index n follows the order getSpans gives: the tests expect 0 for the user agreement,
        // 1 for privacy, and 2 for the service address.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[n].onClick(description);
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // only the intent this click started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void showsTitleDescriptionWithTwoLinksAndButtons() {
        show(new PrivacyPolicyHelper.Builder(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("用户协议和隐私政策", view(R.id.title).getText().toString());
        String description = view(R.id.description).getText().toString();
        assertTrue(description.contains("《用户协议》") && description.contains("《隐私政策》"));
        assertEquals("不同意", view(R.id.disagree_tv).getText().toString());
        assertEquals("同意并继续", view(R.id.agree_tv).getText().toString());
        assertEquals("http://u.example/user", clickLink(0));
        assertEquals("http://u.example/privacy", clickLink(1));
    }

    @Test
    public void serviceAgreementAddsThirdLink() {
        // The three addresses are set by show() either way, so this test only adds
        // needServiceAgreement and checks the link at index 2.
        show(new PrivacyPolicyHelper.Builder(activity).needServiceAgreement());
        assertEquals("http://u.example/service", clickLink(2));
    }

    @Test
    public void agreeStoresConsentAndClosesDisagreeStaysOpen() {
        PrivacyPolicyHelper helper = show(new PrivacyPolicyHelper.Builder(activity));
        // Disagree is pressed first to show that it reports an answer without closing the dialog
        // or storing consent. Agree then does both.
        view(R.id.disagree_tv).performClick();
        assertEquals("[disagree]", answers.toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(helper.isUserAgreePolicy());

        view(R.id.agree_tv).performClick();
        assertEquals("[disagree, agree]", answers.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(helper.isUserAgreePolicy());
    }

    @Test
    public void customDialogShowsItsTitleAndOpensItsLink() {
        // Only getTitle is overridden, so the title must change while the description links stay
        // as in the default dialog.
        BasePrivacyDialog custom = new PrivacyDialog(activity, null) {
            @Override
            protected String getTitle() {
                return "自定义标题";
            }
        };
        show(new PrivacyPolicyHelper.Builder(activity).dialog(custom));
        assertEquals("自定义标题", view(R.id.title).getText().toString());
        // Index 1 still opens the privacy address, which shows the custom dialog keeps the
        // standard links.
        assertEquals("http://u.example/privacy", clickLink(1));
    }
}
