/*
 * Plain mutable holder for app version update data, with public fields and no logic or validation.
 */
package com.example.taojinzi_seller.entity.parameter;

/**
 * 版本更新信息请求参数实体
 */
public class AppVersionParam {
    public String gmt_created  ; //创建时间
    public int id ;         //主键
    public int type;         //类型
    public int status;      //状态
    public int devicetype;  //设备类型
    public String version ; // 版本号
    public String downloadurl ; // 下载地址
}
