<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE mapper PUBLIC "-//mybatis.org//DTD Mapper 3.0//EN" "http://mybatis.org/dtd/mybatis-3-mapper.dtd">
<mapper namespace="${package.Mapper}.${table.mapperName}">
<#if baseResultMap>

    <resultMap id="BaseResultMap" type="${package.Entity}.${entity}">
<#list table.commonFields + table.fields as field>
        <<#if field.keyFlag>id<#else>result</#if> column="${field.name}" property="${field.propertyName}"<#if json[field.name]??> typeHandler="${jsonTypeHandler}"</#if>/>
</#list>
    </resultMap>
</#if>
<#if baseColumnList>

    <sql id="Base_Column_List">
        <#list table.commonFields + table.fields as field>${field.columnName}<#sep>, </#sep></#list>
    </sql>
</#if>

</mapper>
