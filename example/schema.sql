DROP DATABASE IF EXISTS initializr_example;
CREATE DATABASE initializr_example DEFAULT CHARACTER SET utf8mb4;
USE initializr_example;

CREATE TABLE t_order
(
    id           BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    customer_id  BIGINT       NOT NULL COMMENT '客户',
    is_paid      TINYINT(1)   NOT NULL DEFAULT 0 COMMENT '是否已支付',
    status       TINYINT      NOT NULL COMMENT '状态 ENUM(1|created|已创建,2|closed|已关闭)',
    channel      VARCHAR(32)  NULL COMMENT '渠道 ENUM RE{sale.channel}',
    extra        JSON         NULL COMMENT '附加 STRUCT:ExtraItem[{type:Integer(类型),name:String(名称),memo:String}]',
    quantity     INT          NOT NULL DEFAULT 1 COMMENT '数量',
    created_date DATETIME     NULL COMMENT '创建时间',
    updated_date DATETIME     NULL COMMENT '更新时间',
    deleted_date DATETIME     NULL COMMENT '删除时间',
    version      INT          NOT NULL DEFAULT 0 COMMENT '版本',
    creator_id   BIGINT       NULL COMMENT '创建人',
    updater_id   BIGINT       NULL COMMENT '更新人'
) COMMENT '订单';
