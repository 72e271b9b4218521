package com.lenovo.vcs.weaverth.profile.setting.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.TagGroup;
import com.lenovo.vctl.weaverth.model.TagItem;
import com.lenovo.vctl.weaverth.model.TagUser;
import com.lenovo.vctl.weaverth.parse.task.TagTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.api.ApiServer;

/**
 * Job 5, server leg: the label screens' calls (GetSortLabelListOp, SaveLabelListOp and
 * GetSelectLabelShowListOp through TagTask): the chosen labels are saved and shown, an unknown
 * label is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LabelsTest {
    private static final String PHONE = "13600136084";

    private Context context;
    private String token;
    private String userId;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        server.addAccount("0086", PHONE, "pw", "Ji");
        token = server.tokenFor(PHONE);
        userId = server.accounts.byPhone(PHONE).userId;
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    @Test
    public void chosenLabelsAreSavedAndShown() {
        TagTask task = new TagTask(context, token);
        List<TagGroup> groups = task.getTagGroups(token).result;
        TagItem first = groups.get(0).getItems().get(1);
        TagItem second = groups.get(1).getItems().get(0);

        task.setTagUser(token, new long[] {first.getId(), second.getId()});
        List<TagItem> shown = task.getTagUser(token, 0L, userId).result.getTags();
        assertEquals(2, shown.size());
        assertEquals(first.getName(), shown.get(0).getName());
        assertEquals(groups.get(1).getId(), shown.get(1).getParentId());

        Response<TagUser> refused = task.setTagUser(token, new long[] {first.getId() + 1000});
        assertNotNull(refused.exception);
        assertEquals(2, task.getTagUser(token, 0L, userId).result.getTags().size());
    }
}
