// Stand-in for the Easemob IM SDK 2.x (not served): the groups of the in-memory IM service.
// Invitations reach the members' GroupChangeListeners.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Groups are kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /**
     * Returns the same in-memory list as getAllGroups, with no network call, so it neither blocks
     * nor fails; in the SDK this call fetches the user's groups from the server and must be made
     * off the main thread.
     */
    public List<EMGroup> getGroupsFromServer() {
        return getAllGroups();
    }

    /** The groups the logged-in user belongs to. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(EMChatManager.getInstance().getCurrentUser())) {
                mine.add(group);
            }
        }
        return mine;
    }

    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** Creates a group owned by the logged-in user; each member is added and told of it. */
    public EMGroup createPrivateGroup(String groupName, String desc, String[] members) {
        EMGroup group = new EMGroup(UUID.randomUUID().toString(), groupName, me());
        groups.put(group.getGroupId(), group);
        for (String member : members) {
            group.members.add(member);
            notify(member, l -> l.onInvitationReceived(group.getGroupId(), groupName, group.owner, desc));
        }
        return group;
    }

    private void notify(String user, Consumer<GroupChangeListener> event) {
        EMChatManager.getInstance().deliver(user, () -> {
            for (GroupChangeListener listener : new ArrayList<GroupChangeListener>(listeners)) {
                event.accept(listener);
            }
        });
    }

    private static String me() {
        return EMChatManager.getInstance().getCurrentUser();
    }
}
