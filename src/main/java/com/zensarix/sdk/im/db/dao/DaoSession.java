/*
 * Groups the seven IM DAOs built from one DaoMaster, all working on the same database. For each
 * table, the constructor clones the registered DaoConfig and gives the copy its own identity scope
 * of the requested type. It then builds the DAO on that copy and registers it under its entity
 * class, so the base session's generic methods route each entity to its DAO. Each session
 * therefore caches loaded entities apart from other sessions, and clear empties those caches.
 */
package com.zensarix.sdk.im.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.sdk.im.db.module.JoinGroupApply;
import com.zensarix.sdk.im.db.module.ApplyGroupMembers;
import com.zensarix.sdk.im.db.module.MessageRecent;
import com.zensarix.sdk.im.db.module.MessageHistory;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/** Holds one DAO per IM table, all sharing one database and identity scope type. */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, holding the identity scopes that clear empties.
     */
    private final DaoConfig groupDaoConfig;
    private final DaoConfig groupMembersDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig joinGroupApplyDaoConfig;
    private final DaoConfig applyGroupMembersDaoConfig;
    private final DaoConfig messageRecentDaoConfig;
    private final DaoConfig messageHistoryDaoConfig;

    /**
     * Created once in the constructor and returned by the getters, so each getter returns the same
     * DAO instance for the session's whole life.
     */
    private final GroupDao groupDao;
    private final GroupMembersDao groupMembersDao;
    private final ContactDao contactDao;
    private final JoinGroupApplyDao joinGroupApplyDao;
    private final ApplyGroupMembersDao applyGroupMembersDao;
    private final MessageRecentDao messageRecentDao;
    private final MessageHistoryDao messageHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line out of the master's shared
        // config, so two sessions do not share cached entities. If the map lacks GroupDao.class,
        // get returns null and clone throws NullPointerException, so the DaoMaster must have
        // registered every one of these seven classes.
        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);
        groupDao = new GroupDao(groupDaoConfig, this);
        // Maps the entity class to its DAO so that the session's generic insert, load and delete
        // calls for a Group reach groupDao.
        registerDao(Group.class, groupDao);

        groupMembersDaoConfig = daoConfigMap.get(GroupMembersDao.class).clone();
        groupMembersDaoConfig.initIdentityScope(type);
        groupMembersDao = new GroupMembersDao(groupMembersDaoConfig, this);
        registerDao(GroupMembers.class, groupMembersDao);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);
        contactDao = new ContactDao(contactDaoConfig, this);
        registerDao(Contact.class, contactDao);

        joinGroupApplyDaoConfig = daoConfigMap.get(JoinGroupApplyDao.class).clone();
        joinGroupApplyDaoConfig.initIdentityScope(type);
        joinGroupApplyDao = new JoinGroupApplyDao(joinGroupApplyDaoConfig, this);
        registerDao(JoinGroupApply.class, joinGroupApplyDao);

        applyGroupMembersDaoConfig = daoConfigMap.get(ApplyGroupMembersDao.class).clone();
        applyGroupMembersDaoConfig.initIdentityScope(type);
        applyGroupMembersDao = new ApplyGroupMembersDao(applyGroupMembersDaoConfig, this);
        registerDao(ApplyGroupMembers.class, applyGroupMembersDao);

        messageRecentDaoConfig = daoConfigMap.get(MessageRecentDao.class).clone();
        messageRecentDaoConfig.initIdentityScope(type);
        messageRecentDao = new MessageRecentDao(messageRecentDaoConfig, this);
        registerDao(MessageRecent.class, messageRecentDao);

        messageHistoryDaoConfig = daoConfigMap.get(MessageHistoryDao.class).clone();
        messageHistoryDaoConfig.initIdentityScope(type);
        messageHistoryDao = new MessageHistoryDao(messageHistoryDaoConfig, this);
        registerDao(MessageHistory.class, messageHistoryDao);
    }

    /**
     * Empties the entity cache of every table. A later load of a key then builds a new object from
     * the database instead of returning the cached one.
     */
    public void clear() {
        groupDaoConfig.getIdentityScope().clear();
        groupMembersDaoConfig.getIdentityScope().clear();
        contactDaoConfig.getIdentityScope().clear();
        joinGroupApplyDaoConfig.getIdentityScope().clear();
        applyGroupMembersDaoConfig.getIdentityScope().clear();
        messageRecentDaoConfig.getIdentityScope().clear();
        messageHistoryDaoConfig.getIdentityScope().clear();
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupMembersDao getGroupMembersDao() {
        return groupMembersDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public JoinGroupApplyDao getJoinGroupApplyDao() {
        return joinGroupApplyDao;
    }

    public ApplyGroupMembersDao getApplyGroupMembersDao() {
        return applyGroupMembersDao;
    }

    public MessageRecentDao getMessageRecentDao() {
        return messageRecentDao;
    }

    public MessageHistoryDao getMessageHistoryDao() {
        return messageHistoryDao;
    }
}
