package com.galvitia.nanchuanfacecard.model;

import java.util.List;

/**
 * The agents answer (agent_list): the regions the app serves.
 */
public class AgentsResponse {
    /**
     * Only info is kept from the agents answer.
     */
    private List<AgentBean> info;

    public List<AgentBean> getInfo() {
        return info;
    }
}
