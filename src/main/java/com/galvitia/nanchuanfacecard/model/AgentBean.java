/*
 * Holds four public String fields for an agent record, matching the keys in the sample below, with
 * getters, setters and value-based equality.
 */
package com.galvitia.nanchuanfacecard.model;

public class AgentBean {

    /**
     * parent_user_id : 110
     * b_name : 我这个
     * jd : 低项目
     * wd : 啥世界
     */

    public String parent_user_id;
    public String b_name;
    public String jd;
    public String wd;

    public String getParent_user_id() {
        return parent_user_id;
    }

    public void setParent_user_id(String parent_user_id) {
        this.parent_user_id = parent_user_id;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    /**
     * Equal only for the same runtime class with all four fields matching pairwise, where two
     * nulls count as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AgentBean agentBean = (AgentBean) o;

        if (parent_user_id != null ? !parent_user_id.equals(agentBean.parent_user_id) : agentBean.parent_user_id != null)
            return false;
        if (b_name != null ? !b_name.equals(agentBean.b_name) : agentBean.b_name != null) return false;
        if (jd != null ? !jd.equals(agentBean.jd) : agentBean.jd != null) return false;
        return wd != null ? wd.equals(agentBean.wd) : agentBean.wd == null;

    }

    @Override
    public int hashCode() {
        // Combines field hashes in declaration order with multiplier 31 and 0 for null, so agents
        // equal under equals always share a hash; for example, all-null fields yield 0.
        int result = parent_user_id != null ? parent_user_id.hashCode() : 0;
        result = 31 * result + (b_name != null ? b_name.hashCode() : 0);
        result = 31 * result + (jd != null ? jd.hashCode() : 0);
        result = 31 * result + (wd != null ? wd.hashCode() : 0);
        return result;
    }

}
