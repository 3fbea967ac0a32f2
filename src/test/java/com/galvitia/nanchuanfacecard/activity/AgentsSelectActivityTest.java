/*
 * StartActivity must run first and its HTTP answers must be awaited, because the agent list that
 * AgentsSelectActivity shows comes from what that start loaded.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.sys.FaceCardApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing the region: the agents the start loaded; a pick restarts the main screen for it. */
@RunWith(RobolectricTestRunner.class)
public class AgentsSelectActivityTest {

    @Test
    public void pickingAnAgentMakesItCurrentAndReloadsMain() {
        Robolectric.setupActivity(StartActivity.class);
        Await.answers();
        AgentsSelectActivity select = Robolectric.setupActivity(AgentsSelectActivity.class);
        ViewGroup agents = select.findViewById(R.id.agent_content);
        // The two agents, and the second one's name, come from the data the backend answers with.
        assertEquals(2, agents.getChildCount());
        assertEquals("万盛区", ((TextView) agents.getChildAt(1).findViewById(R.id.agent_item_name)).getText().toString());

        // The click acts synchronously. The agent is stored as current, MainActivity is started
        // with reflush set to the string true, and the selector finishes.
        agents.getChildAt(1).performClick();
        assertEquals("万盛区", FaceCardApplication.getAgentBean().b_name);
        Intent main = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("true", main.getStringExtra("reflush"));
        assertTrue(select.isFinishing());
    }
}
