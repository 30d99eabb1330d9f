package com.yy.velrilor.utils;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces of China and their main cities, for the region pickers. A province's id is its
 * position in the province list; a city's id is its position in its province's list.
 */
public class RegionUtils {

    private static final String[][] REGIONS = {
            {"北京", "东城区", "西城区", "朝阳区", "海淀区", "丰台区", "石景山区", "通州区", "昌平区", "大兴区", "顺义区"},
            {"天津", "和平区", "河西区", "南开区", "河北区", "红桥区", "滨海新区", "东丽区", "西青区", "津南区", "北辰区"},
            {"上海", "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "浦东新区", "闵行区", "宝山区"},
            {"重庆", "渝中区", "江北区", "南岸区", "沙坪坝区", "九龙坡区", "渝北区", "巴南区", "北碚区", "万州区", "涪陵区"},
            {"河北", "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊", "衡水"},
            {"山西", "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁"},
            {"内蒙古", "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔", "乌兰察布"},
            {"辽宁", "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "铁岭", "朝阳", "葫芦岛"},
            {"吉林", "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边"},
            {"黑龙江", "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河", "牡丹江", "黑河", "绥化"},
            {"江苏", "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江", "泰州", "宿迁"},
            {"浙江", "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水"},
            {"安徽", "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州", "阜阳", "宿州", "六安", "亳州", "池州", "宣城"},
            {"福建", "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德"},
            {"江西", "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶"},
            {"山东", "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "临沂", "德州", "聊城", "滨州", "菏泽"},
            {"河南", "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "南阳", "商丘", "信阳", "周口", "驻马店"},
            {"湖北", "武汉", "黄石", "十堰", "宜昌", "襄阳", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁", "随州", "恩施"},
            {"湖南", "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州", "怀化", "娄底", "湘西"},
            {"广东", "广州", "深圳", "珠海", "汕头", "佛山", "韶关", "湛江", "肇庆", "江门", "茂名", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮"},
            {"广西", "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州", "河池", "来宾", "崇左"},
            {"海南", "海口", "三亚", "三沙", "儋州"},
            {"四川", "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充", "眉山", "宜宾", "广安", "达州", "雅安", "巴中", "资阳"},
            {"贵州", "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁"},
            {"云南", "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "普洱", "临沧", "大理", "西双版纳"},
            {"西藏", "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲", "阿里"},
            {"陕西", "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛"},
            {"甘肃", "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳", "定西", "陇南"},
            {"青海", "西宁", "海东", "海西", "海北", "海南州", "黄南", "果洛", "玉树"},
            {"宁夏", "银川", "石嘴山", "吴忠", "固原", "中卫"},
            {"新疆", "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "伊犁", "阿克苏", "喀什", "和田", "阿勒泰", "塔城"},
            {"香港", "香港岛", "九龙", "新界"},
            {"澳门", "澳门半岛", "氹仔", "路环"},
            {"台湾", "台北", "新北", "桃园", "台中", "台南", "高雄", "基隆", "新竹", "嘉义"},
    };

    private static volatile boolean loaded = false;
    private static final List<String> provinceNames = new ArrayList<>();
    private static final List<SparseArray<String>> cities = new ArrayList<>();

    public static boolean isLoaded() {
        return loaded;
    }

    public static synchronized void loadRegions(Context context) {
        if (loaded) {
            return;
        }
        for (String[] region : REGIONS) {
            provinceNames.add(region[0]);
            SparseArray<String> provinceCities = new SparseArray<>();
            for (int i = 1; i < region.length; i++) {
                provinceCities.put(i - 1, region[i]);
            }
            cities.add(provinceCities);
        }
        loaded = true;
    }

    public static List<String> getProvinceNames() {
        return new ArrayList<>(provinceNames);
    }

    /**
     * The cities of a province by their ids; empty for an unknown province.
     */
    public static SparseArray<String> getCities(int provinceId) {
        if (provinceId < 0 || provinceId >= cities.size()) {
            return new SparseArray<>();
        }
        return cities.get(provinceId);
    }

    /**
     * @return the id of the city of that name in the province, or -1.
     */
    public static int findCityId(int provinceId, String cityName) {
        SparseArray<String> provinceCities = getCities(provinceId);
        for (int i = 0; i < provinceCities.size(); i++) {
            if (provinceCities.valueAt(i).equals(cityName)) {
                return provinceCities.keyAt(i);
            }
        }
        return -1;
    }

    public static String getProvinceName(int provinceId) {
        return provinceId >= 0 && provinceId < provinceNames.size() ? provinceNames.get(provinceId) : "";
    }

    public static String getCityName(int provinceId, int cityId) {
        return getCities(provinceId).get(cityId, "");
    }
}
