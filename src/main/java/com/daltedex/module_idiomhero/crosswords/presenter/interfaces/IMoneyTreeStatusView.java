/*
 * Callback a view implements to receive money tree info with an end time.
 */
package com.daltedex.module_idiomhero.crosswords.presenter.interfaces;

import com.daltedex.module_idiomhero.crosswords.net.bean.MoneyTreeInfo;

public interface IMoneyTreeStatusView {
    void onGetMoneyTreeInfo(MoneyTreeInfo info, long endTime);
}
