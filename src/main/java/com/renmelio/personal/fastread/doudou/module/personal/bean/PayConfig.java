package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class PayConfig {

    /**
     * id : 3
     * app_id : <app_id>
     * pay_fee : 11
     * pay_rate : 10
     * total_fee : 11
     * virtual_currency_give : 0
     * coin : 10
     * is_first_pay : 1
     * pay_type : card
     * give_fee : 1
     * pay_day : 30
     * public_url :
     * createtime : 1543471423
     * app_type : reader
     * edittime : 0
     * app_name : da
     * pay_method : tencent
     */

    public String id;         // 主键
    /**
     * Fees and counts are strings; parse them before summing or comparing.
     */
    public String app_id;   // 应用id
    public String pay_fee;      // 实际支付费用
    public String pay_rate;    // 充值比例
    public String total_fee;   // 应用支付总费用(包含赠送)
    public String virtual_currency_give; // 虚拟币包含赠送数量
    public String coin;         // '虚拟币数量',
    public String is_first_pay; // 是否为首充商品 默认为0.(0:否, 1:是)
    public String pay_type;      // 支付类别,包含short_code;card
    public String give_fee;     // '赠送费用(元)',
    public String pay_day;      //包月天数
    public String public_url; // 公众号海报图
    public String createtime;   // 创建时间
    public String app_type;     // 应用类型,reader:阅读器,org:组织
    public String edittime;     // 编辑时间
    public String app_name;    // 应用名字
    /**
     * Only "ali" and "tencent" are listed as values.
     */
    public String pay_method;  // 支付方式(包括：ali:支付宝、tencent:微信支付)
}
