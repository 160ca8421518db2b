package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * One page of IM conversations.
 */
public class ConversationEntity {
    private List<ImUserBean> list;
    private long nextSeq;
    private boolean finished;

    public List<ImUserBean> getList() {
        return list;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean isFinished() {
        return finished;
    }
}
