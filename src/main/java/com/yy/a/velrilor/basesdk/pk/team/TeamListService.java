package com.yy.a.velrilor.basesdk.pk.team;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.state.bean.PkStateItem;
import java.util.List;

public interface TeamListService extends Component {
    List<PkStateItem> getTeamList();
    boolean isEnabled();
}
