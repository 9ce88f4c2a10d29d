package cn.rallavio.app.activity.main;

/**
 * 出行：城市公交线路（ListBusActivity 的页面）
 */
public class ChuXingActivity extends ListBusActivity {
}
