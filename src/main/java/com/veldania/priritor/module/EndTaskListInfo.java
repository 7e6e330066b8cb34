/*
 * Serializable reply that holds the user's finished tasks as a body list of BodyBean entries. Each
 * entry has a nickname, a group avatar, a description, an integer state and a time. body stays
 * null until setBody runs, so readers check it before iterating.
 */
package com.veldania.priritor.module;

/**
 * The user's finished tasks.
 */
public class EndTaskListInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private java.util.List<BodyBean> body;

    public java.util.List<BodyBean> getBody() { return body; }
    public void setBody(java.util.List<BodyBean> body) { this.body = body; }
    /**
     * One finished task.
     */
    public static class BodyBean implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private String nick;
        private String group_avatar;
        private String task_desc;
        private int task_state;
        /**
         * Kept as unparsed text, so sorting or comparing by time needs callers to parse it first.
         */
        private String task_time;

        public String getNick() { return nick; }
        public void setNick(String nick) { this.nick = nick; }
        public String getGroup_avatar() { return group_avatar; }
        public void setGroup_avatar(String group_avatar) { this.group_avatar = group_avatar; }
        public String getTask_desc() { return task_desc; }
        public void setTask_desc(String task_desc) { this.task_desc = task_desc; }
        public int getTask_state() { return task_state; }
        public void setTask_state(int task_state) { this.task_state = task_state; }
        public String getTask_time() { return task_time; }
        public void setTask_time(String task_time) { this.task_time = task_time; }
    }

}
