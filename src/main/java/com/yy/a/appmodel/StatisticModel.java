package com.yy.a.appmodel;

import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.service.MessageDispatch.OnMessage;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.velrilor.stats2.HiidoReporter;

/**
 * The older screens' statistics of this version, reported as com.yy.appmodel.StatisticModel does;
 * the IM login is reported when the service acknowledges it.
 */
public class StatisticModel extends com.yy.appmodel.StatisticModel {

    StatisticModel() {
        MessageDispatcher.register(new LoginReportHandler(this));
    }

    static class LoginReportHandler extends ServiceHandler
    {
        final StatisticModel statisticModel;

        LoginReportHandler(StatisticModel statisticModel)
        {
            this.statisticModel = statisticModel;
        }
        
        @OnMessage(message=18)
        public void onImLoginAck(int uid)
        {
            Logger.debug(this, "reportLogin, imid: %d", uid);
            
            // The uid from the message is only logged, under the imid label. The report uses the
            // account's own uid.
            int myUid = AccountModel.getInstance().getUid();
            HiidoReporter.reportLoginResult(myUid, "im_login");
        }
    }
}
