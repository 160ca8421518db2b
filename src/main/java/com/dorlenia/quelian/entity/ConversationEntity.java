/*
 * Holds one page of conversations. list, nextSeq and finished can all be set, so a page can be put
 * together in client code as well as read. nextSeq is a long, and finished defaults to false.
 */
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

    public void setList(List<ImUserBean> list) {
        this.list = list;
    }

    public void setNextSeq(long nextSeq) {
        this.nextSeq = nextSeq;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
