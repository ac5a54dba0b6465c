/*
 * Links the drink screen to its data source: the presenter runs the fetch and claim requests and
 * reports each one to the view through exactly one success or failure callback.
 */
package com.daltedex.module_idiomhero.dailytask.game.drink;

import com.daltedex.module_idiomhero.dailytask.model.bean.DrinkBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.DrinkBody;

public interface DrinkContract {

    interface  IDrinkView {
        void getDrinkBeanSuccess(DrinkBean bean);
        void getDrinkBeanFailed(int reason, int resultCode);
        /**
         * isDouble echoes the request flag so the view can tell a single claim from a doubled one.
         */
        void requestDrinkSuccess(int isDouble, DrinkBean bean);
        void requestDrinkFailed(int reason, int resultCode);
    }
    
    interface IDrinkPresenter {
        void getDrinkBean();
        void requestDrink(DrinkBody body);
        void destroy();
    }
}
