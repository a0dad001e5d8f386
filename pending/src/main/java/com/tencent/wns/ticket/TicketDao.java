/*
 * Lookup contract for stored B2 tickets and account info, implemented over SQLite by
 * SqliteTicketDao.
 */
package com.tencent.wns.ticket;

import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;

public abstract class TicketDao {
    public abstract B2Ticket findB2Ticket(String uin, int loginType);

    public abstract AccountInfo findAccountInfo(String uin);
}
