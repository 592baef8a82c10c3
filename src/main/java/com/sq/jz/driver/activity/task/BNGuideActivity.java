/*
 * Shows a plain text screen during navigation. The start node comes serialized from the intent,
 * and the end node is the last node of the navigation manager's current route. Both pass through
 * describe, which also covers a missing node.
 */
package com.sq.jz.driver.activity.task;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.util.List;

/**
 * 导航诱导界面：由任务界面的 RoutePlanListener.onJumpToNavigator 打开，起点节点放在 extra
 * "routePlanNode" 里；界面显示起点和导航引擎当前路线的终点（名称与经纬度）。返回键关闭界面。
 */
public class BNGuideActivity extends Activity {

    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BNRoutePlanNode startNode = null;
        // When the intent has no extras, startNode stays null and describe prints the unknown
        // label.
        if (getIntent().getExtras() != null) {
            startNode = (BNRoutePlanNode) getIntent().getExtras().getSerializable(ROUTE_PLAN_NODE);
        }
        List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getRoutePlanNodes();
        // An empty route gives a null end node instead of calling get(-1).
        BNRoutePlanNode endNode = route.isEmpty() ? null : route.get(route.size() - 1);

        TextView textView = new TextView(this);
        // Converts 16dp to pixels; a density of 2.0 gives 32 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("导航中\n起点：" + describe(startNode) + "\n终点：" + describe(endNode));
        setContentView(textView);
    }

    /** 名称为空时只显示经纬度，例如 "(106.498045, 29.623648)" */
    private static String describe(BNRoutePlanNode node) {
        if (node == null) {
            return "未知";
        }
        // A null name becomes "", so the text starts with the coordinates instead of "null".
        String name = node.getName() == null ? "" : node.getName();
        return name + "(" + node.getLongitude() + ", " + node.getLatitude() + ")";
    }
}
