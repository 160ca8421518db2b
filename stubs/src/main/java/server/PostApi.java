// Part of the stand-in for the app's backend: posts, likes, comments.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The endpoints of posts, likes, comments. Posts are type 1 images, 2 video, 3 voice (0 text only).
 * Follows are read from the author as the viewer sees them ({@code isAttent} from the follows module).
 */
public class PostApi implements AppServer.Module {
    /** Replies a comment in the list brings along before "show more". */
    static final int FIRST_REPLIES = 3;

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, JSONObject> posts = new LinkedHashMap<>();
    private final Map<String, Set<String>> postLikes = new LinkedHashMap<>();
    private final Map<String, JSONObject> comments = new LinkedHashMap<>();
    private final Map<String, Set<String>> commentLikes = new LinkedHashMap<>();
    private AppServer server;

    @Override
    public void register(AppServer server) {
        this.server = server;
        server.api("/v2/dynamic/getList", req -> req.listPage(views(newestFirst(null), req.user()), 20));
        server.api("/v2/dynamic/getAttentList", req -> {
            JSONObject viewer = req.user();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject post : newestFirst(null)) {
                JSONObject author = server.users.byId(post.getString("uid"));
                if (author != null && server.view(author, viewer).getIntValue("isAttent") == 1) {
                    list.add(post);
                }
            }
            return req.listPage(views(list, viewer), 20);
        });
        server.api("/v2/dynamic/getMineList", req -> {
            JSONObject user = req.user();
            return req.listPage(views(newestFirst(user.getString("id")), user), 20);
        });
        server.api("/v2/dynamic/getHomeList", req -> {
            JSONObject viewer = req.user();
            return req.listPage(views(newestFirst(req.need("toUserId")), viewer), 20);
        });
        server.api("/v2/dynamic/addDynamic", req -> {
            JSONObject user = req.user();
            addPost(user.getString("id"), req.num("type", 0), req.str("title"), req.str("thumb"),
                    req.str("videoThumb"), req.str("href"), req.str("voice"), req.num("length", 0));
            return Reply.ok(new JSONObject(), "发布成功");
        });
        server.service("Dynamic.addLike", req -> {
            JSONObject user = req.user();
            JSONObject post = post(req.need("dynamicid"));
            Set<String> likes = postLikes.get(post.getString("id"));
            boolean liked = toggle(likes, user.getString("id"));
            JSONObject out = new JSONObject();
            out.put("islike", liked ? 1 : 0);
            out.put("nums", likes.size());
            return out;
        });
        server.service("Dynamic.addCommentLike", req -> {
            JSONObject user = req.user();
            JSONObject comment = comments.get(req.need("commentid"));
            if (comment == null) {
                throw Reply.error(1001, "评论不存在");
            }
            Set<String> likes = commentLikes.get(comment.getString("id"));
            boolean liked = toggle(likes, user.getString("id"));
            JSONObject out = new JSONObject();
            out.put("islike", liked ? 1 : 0);
            out.put("nums", String.valueOf(likes.size()));
            return out;
        });
        server.service("Dynamic.setComment", req -> {
            JSONObject user = req.user();
            JSONObject post = post(req.need("dynamicid"));
            int type = req.num("type", 0);
            String content = req.str("content");
            if (type == 1 ? isEmpty(req.str("voice")) : isEmpty(content)) {
                throw Reply.error(1001, "请输入评论内容");
            }
            String commentId = req.str("commentid");
            if (!isEmpty(commentId) && !"0".equals(commentId) && !comments.containsKey(commentId)) {
                throw Reply.error(1002, "评论不存在");
            }
            JSONObject comment = addComment(post.getString("id"), user.getString("id"),
                    isEmpty(commentId) ? "0" : commentId, req.str("parentid"), req.str("touid"),
                    content, type, req.str("voice"), req.num("length", 0));
            JSONObject out = new JSONObject();
            out.put("id", comment.getString("id"));
            out.put("comments", String.valueOf(commentCount(post.getString("id"))));
            return Reply.ok(out, "评论成功");
        });
        server.service("Dynamic.GetComments", req -> {
            JSONObject viewer = req.user();
            String postId = post(req.need("dynamicid")).getString("id");
            List<JSONObject> top = new ArrayList<>();
            for (JSONObject c : comments.values()) {
                if (c.getString("dynamicid").equals(postId) && "0".equals(c.getString("commentid"))) {
                    top.add(c);
                }
            }
            Collections.reverse(top);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : pageOf(top, req.num("p", 1), 20)) {
                JSONObject view = commentView(c, viewer);
                List<JSONObject> replies = replies(c.getString("id"));
                JSONArray first = new JSONArray();
                for (JSONObject r : replies.subList(0, Math.min(FIRST_REPLIES, replies.size()))) {
                    first.add(commentView(r, viewer));
                }
                view.put("replylist", first);
                out.add(view);
            }
            return out;
        });
        server.service("Dynamic.getReplys", req -> {
            JSONObject viewer = req.user();
            List<JSONObject> replies = replies(req.need("commentid"));
            String last = req.str("last_replyid");
            int from = 0;
            for (int i = 0; i < replies.size(); i++) {
                if (replies.get(i).getString("id").equals(last)) {
                    from = i + 1;
                }
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject r : replies.subList(from, Math.min(replies.size(), from + 10))) {
                out.add(commentView(r, viewer));
            }
            return out;
        });
    }

    /** Stores a post as addDynamic does and returns it; tests seed posts through this. */
    public synchronized JSONObject addPost(String uid, int type, String title, String thumb, String videoThumb,
                                           String href, String voice, int length) {
        List<String> thumbs = new ArrayList<>();
        if (!isEmpty(thumb)) {
            for (String t : thumb.split(",")) {
                if (!t.trim().isEmpty()) {
                    thumbs.add(t.trim());
                }
            }
        }
        if (type == 1 && thumbs.isEmpty() || type == 2 && isEmpty(href) || type == 3 && isEmpty(voice)) {
            throw Reply.error(1001, "请选择要发布的内容");
        }
        if (type == 0 && isEmpty(title)) {
            throw Reply.error(1001, "请输入内容");
        }
        JSONObject post = new JSONObject(new LinkedHashMap<>());
        String id = String.valueOf(nextId.getAndIncrement());
        post.put("id", id);
        post.put("uid", uid);
        post.put("title", title == null ? "" : title.trim());
        post.put("type", type);
        post.put("thumbs", thumbs);
        post.put("videoThumb", type == 2 ? nullToEmpty(videoThumb) : "");
        post.put("href", type == 2 ? nullToEmpty(href) : "");
        post.put("voice", type == 3 ? nullToEmpty(voice) : "");
        post.put("length", type == 2 || type == 3 ? length : 0);
        post.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        posts.put(id, post);
        postLikes.put(id, new HashSet<>());
        return post;
    }

    public synchronized JSONObject addComment(String postId, String uid, String commentId, String parentId, String toUid,
                                              String content, int type, String voice, int length) {
        JSONObject comment = new JSONObject(new LinkedHashMap<>());
        String id = "c" + nextId.getAndIncrement();
        comment.put("id", id);
        comment.put("dynamicid", postId);
        comment.put("uid", uid);
        comment.put("commentid", commentId);
        comment.put("parentid", isEmpty(parentId) ? "0" : parentId);
        comment.put("touid", nullToEmpty(toUid));
        comment.put("content", type == 1 ? "" : content);
        comment.put("type", type);
        comment.put("voiceUrl", type == 1 ? voice : "");
        comment.put("length", type == 1 ? length : 0);
        comment.put("datetime", new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
        comments.put(id, comment);
        commentLikes.put(id, new HashSet<>());
        return comment;
    }

    public synchronized boolean isLiked(String postId, String uid) {
        Set<String> likes = postLikes.get(postId);
        return likes != null && likes.contains(uid);
    }

    public synchronized int likeCount(String postId) {
        Set<String> likes = postLikes.get(postId);
        return likes == null ? 0 : likes.size();
    }

    /** Comments and replies stored for a post, oldest first. */
    public synchronized List<JSONObject> comments(String postId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments.values()) {
            if (c.getString("dynamicid").equals(postId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** A user's posts, newest first. */
    public synchronized List<JSONObject> postsOf(String uid) {
        return newestFirst(uid);
    }

    private synchronized List<JSONObject> newestFirst(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : posts.values()) {
            if (uid == null || uid.equals(post.getString("uid"))) {
                list.add(post);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private JSONObject post(String id) {
        JSONObject post = posts.get(id);
        if (post == null) {
            throw Reply.error(1001, "动态不存在");
        }
        return post;
    }

    private List<JSONObject> views(List<JSONObject> list, JSONObject viewer) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject post : list) {
            JSONObject author = server.users.byId(post.getString("uid"));
            if (author == null) {
                continue;
            }
            JSONObject view = new JSONObject(new LinkedHashMap<>(post));
            view.put("userInfo", server.view(author, viewer));
            view.put("likes", likeCount(post.getString("id")));
            view.put("isLike", isLiked(post.getString("id"), viewer.getString("id")) ? 1 : 0);
            view.put("comments", String.valueOf(commentCount(post.getString("id"))));
            out.add(view);
        }
        return out;
    }

    private synchronized int commentCount(String postId) {
        return comments(postId).size();
    }

    private synchronized List<JSONObject> replies(String commentId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments.values()) {
            if (commentId.equals(c.getString("commentid"))) {
                out.add(c);
            }
        }
        return out;
    }

    private JSONObject commentView(JSONObject c, JSONObject viewer) {
        JSONObject view = new JSONObject(new LinkedHashMap<>());
        view.put("id", c.getString("id"));
        view.put("uid", c.getString("uid"));
        JSONObject author = server.users.byId(c.getString("uid"));
        view.put("userinfo", author == null ? new JSONObject() : server.view(author, viewer));
        view.put("content", c.getString("content"));
        view.put("datetime", c.getString("datetime"));
        Set<String> likes = commentLikes.get(c.getString("id"));
        view.put("likes", String.valueOf(likes.size()));
        view.put("islike", likes.contains(viewer.getString("id")) ? 1 : 0);
        view.put("length", c.getIntValue("length"));
        view.put("voice", c.getIntValue("type") == 1);
        view.put("replys", replies(c.getString("id")).size());
        return view;
    }

    private static <T> List<T> pageOf(List<T> all, int page, int rows) {
        int from = (Math.max(1, page) - 1) * rows;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    private static synchronized boolean toggle(Set<String> set, String uid) {
        if (set.remove(uid)) {
            return false;
        }
        set.add(uid);
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
