/*
 * A greenDAO entity with one row per saved search text; greenDAO builds its DAO and table from the
 * annotations.
 */
package com.sysavia.danmu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One stored search text. Rows get increasing ids, so loading them all gives the oldest first.
 */
@Entity
public class SearchHistoryBean {
    /**
     * Leave id null on insert so greenDAO assigns the next number; this increasing id is what puts
     * the rows in order.
     */
    @Id(autoincrement = true)
    private Long id;
    private String historyString;

    public SearchHistoryBean(Long id, String historyString) {
        this.id = id;
        this.historyString = historyString;
    }

    public SearchHistoryBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHistoryString() {
        return historyString;
    }

    public void setHistoryString(String historyString) {
        this.historyString = historyString;
    }
}
