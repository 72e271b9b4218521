package com.lenovo.vcs.weaverth.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lenovo.vcs.weaverth.cache.FlashContent.FeedList;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.feed.op.AddCommentOp;
import com.lenovo.vcs.weaverth.feed.op.CancelPraiseOp;
import com.lenovo.vcs.weaverth.feed.op.DeleteCommentOp;
import com.lenovo.vcs.weaverth.feed.op.DeleteFeedOp;
import com.lenovo.vcs.weaverth.feed.op.DoPraiseOP;
import com.lenovo.vcs.weaverth.feed.op.GetFeedListOp;
import com.lenovo.vcs.weaverth.feed.op.PublishFeedTextOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.parse.task.GetCommentListTask;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.api.ApiServer;
import stub.api.Json;
import stub.api.Request;

/**
 * Feed operations, signed in against the API stand-in: a praise taken back, a comment deleted and
 * a feed deleted on the server, each through the app's ops.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedOpsTest {
    private YouyueAbstratActivity activity;
    /**
     * Each event is kept as {what, code, data}, in the order it arrives.
     */
    private final List<Object[]> events = new ArrayList<Object[]>();
    private final FeedEventListener listener = new FeedEventListener() {
        @Override
        public void onFeedEvent(int what, int code, Object data) {
            // The tests read last() right after an op's run(), so they count on the listener being
            // called before run() returns.
            events.add(new Object[] {what, code, data});
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(YouyueAbstratActivity.class).create().get();
        FeedAccount.signIn(activity, "13900000011", "Feeder");
    }

    @After
    public void signOut() {
        FeedAccount.signOut(activity);
    }

    /**
     * The newest event with that what, or null. A caller that indexes into it fails with a
     * NullPointerException when no such event came.
     */
    private Object[] last(int what) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if ((Integer) events.get(i)[0] == what) {
                return events.get(i);
            }
        }
        return null;
    }

    private void publish(String text) {
        FeedItem feed = new FeedItem();
        feed.setType(1);
        feed.setContent(text);
        // run() is called on the test thread, not submitted to ViewDealer, so the publish is done
        // when this returns.
        new PublishFeedTextOp(activity, feed, listener, false, 1, FeedList.CONTENT_URI).run();
    }

    @SuppressWarnings("unchecked")
    private List<FeedItem> loadList() {
        new GetFeedListOp(activity, listener, false, IOperation.OperationClass.USER, 1, null).run();
        // The data of the newest event with what 1 is taken as the loaded list.
        return (List<FeedItem>) last(1)[2];
    }

    private static int count(List<FeedItem> list) {
        // A list that never came counts as empty.
        return list == null ? 0 : list.size();
    }

    @Test
    public void commentPraiseAndDeleteReachTheServer() throws Exception {
        publish("a feed to talk about");
        // The first feed of the list is taken to be the one just published.
        FeedItem feed = loadList().get(0);

        FeedComment comment = new FeedComment();
        comment.setObjectId(feed.getObjectId());
        comment.setCategory(2);
        comment.setContent("nice one");
        new AddCommentOp(activity, comment, listener, feed.getUserId()).run();

        new DoPraiseOP(activity, feed, listener, 2).run();
        new CancelPraiseOp(activity, feed, listener, 2).run();
        // The praise taken back must have been answered with 200.
        assertEquals(200, last(17)[1]);

        String token = CacheCoreManager.getInstance(activity).getCurrentAccount().getToken();
        List<String> ids = Arrays.asList(String.valueOf(feed.getObjectId()));
        // The ids and the types go as parallel lists. The answer's first entry maps each object id
        // to its comments.
        FeedComment stored = new GetCommentListTask(activity, token, ids, Arrays.asList("2"), 20, 0,
                ApiAction.SHARE_COMMENT_LIST).run().get(0).get(feed.getObjectId()).get(0);
        assertEquals("nice one", stored.getContent());
        new DeleteCommentOp(activity, stored, listener).run();
        List<FeedComment> after = new GetCommentListTask(activity, token, ids, Arrays.asList("2"), 20, 0,
                ApiAction.SHARE_COMMENT_LIST).run().get(0).get(feed.getObjectId());
        // After the delete, the answer may either lack the feed or map it to an empty list. Both
        // count as no comment.
        assertTrue(after == null || after.isEmpty());

        new DeleteFeedOp(activity, feed.getId(), listener, feed.getObjectId(), 2).run();
        assertEquals(200, last(5)[1]);
        List<FeedItem> left = loadList();
        for (int i = 0; i < count(left); i++) {
            // No feed left in the list may carry the deleted feed's object id.
            assertTrue(left.get(i).getObjectId() != feed.getObjectId());
        }
    }

    @Test
    public void publishAndCommentAnsweredWithNullErrorFieldsSucceed() throws Exception {
        ApiServer server = ApiServer.get();
        // The ordinary handlers are kept, because the server is shared across tests. The finally
        // block puts them back whatever happens.
        final ApiServer.Endpoint publish = server.endpoint("global_text");
        final ApiServer.Endpoint add = server.endpoint("commentadd");
        // successes that carry the error fields as null
        server.register("global_text", req -> "{\"error_code\":null,\"error_info\":null,"
                + String.valueOf(publish.handle(req)).substring(1));
        server.register("commentadd", req -> ((Json) add.handle(req)).put("error_info", null));
        try {
            publish("a feed answered with null errors");
            // The data of what 3 is the published FeedItem, and it must now have a tid.
            assertNotNull(((FeedItem) last(3)[2]).getTid());
            FeedItem feed = loadList().get(0);
            FeedComment comment = new FeedComment();
            comment.setObjectId(feed.getObjectId());
            comment.setCategory(2);
            comment.setContent("nice one");
            new AddCommentOp(activity, comment, listener, feed.getUserId()).run();
            assertEquals(200, last(11)[1]);
        } finally {
            server.register("global_text", publish);
            server.register("commentadd", add);
        }
    }

    @Test
    public void commentsWhoseNamesAreNullStillLoad() throws Exception {
        publish("a feed for plain names");
        FeedItem feed = loadList().get(0);
        FeedComment comment = new FeedComment();
        comment.setObjectId(feed.getObjectId());
        comment.setCategory(2);
        comment.setContent("no alias here");
        new AddCommentOp(activity, comment, listener, feed.getUserId()).run();

        // a server sends null rather than "" for the names a comment has none of
        final ApiServer.Endpoint list = ApiServer.get().endpoint("commentlist");
        ApiServer.get().register("commentlist", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                // Only an empty string value of these five names becomes null. For example,
                // "aliasName":"" becomes "aliasName":null, and every other field keeps its value.
                return String.valueOf(list.handle(req)).replaceAll(
                        "\"(aliasName|bAliasName|toRealName|toAliasName|toUserAliasName)\":\"\"", "\"$1\":null");
            }
        });
        try {
            String token = CacheCoreManager.getInstance(activity).getCurrentAccount().getToken();
            List<String> ids = Arrays.asList(String.valueOf(feed.getObjectId()));
            FeedComment stored = new GetCommentListTask(activity, token, ids, Arrays.asList("2"), 20, 0,
                    ApiAction.SHARE_COMMENT_LIST).run().get(0).get(feed.getObjectId()).get(0);
            assertEquals("no alias here", stored.getContent());
        } finally {
            ApiServer.get().register("commentlist", list);
        }
    }
}
