package ${package.Entity};

<#list table.importPackages as pkg>
import ${pkg};
</#list>
<#if hasJson>
<#if !table.importPackages?seq_contains("com.baomidou.mybatisplus.annotation.TableName")>
import com.baomidou.mybatisplus.annotation.TableName;
</#if>
<#if !table.importPackages?seq_contains("com.baomidou.mybatisplus.annotation.TableField")>
import com.baomidou.mybatisplus.annotation.TableField;
</#if>
import ${jsonTypeHandler};
</#if>
<#if hasEnum>
import com.baomidou.mybatisplus.annotation.EnumValue;
</#if>
<#list injectPackage as pkg>
import ${pkg};
</#list>
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

/**
 * ${table.comment!}
 *
 * @author ${author}
 * @since ${date}
 */
@Getter
@Setter
<#if table.convert || hasJson>
@TableName(value = "${schemaName}${table.name}"<#if hasJson>, autoResultMap = true</#if>)
</#if>
@ApiModel(value = "${entity}对象", description = "${table.comment!}")
public class ${entity}<#if superEntityClass??> extends ${superEntityClass}</#if> {
<#if entitySerialVersionUID>

    private static final long serialVersionUID = 1L;
</#if>
<#if entityColumnConstant>

<#list table.fields as field>
    public static final String ${field.name?upper_case} = "${field.name}";
</#list>
</#if>
<#list table.fields as field>
<#if enum[field.name]??>
<#assign fieldType = enum[field.name].fieldType>
<#elseif json[field.name]??>
<#assign fieldType = json[field.name].javaType>
<#else>
<#assign fieldType = field.propertyType>
</#if>

    /**
     * ${field.comment}
<#if (field.customMap.DEFAULT)??>
     * 默认值: ${field.customMap.DEFAULT}
</#if>
     */
    @ApiModelProperty("${field.comment}")
<#if field.keyFlag>
<#if field.keyIdentityFlag>
    @TableId(value = "${field.annotationColumnName}", type = IdType.AUTO)
<#elseif field.convert>
    @TableId("${field.annotationColumnName}")
</#if>
<#elseif json[field.name]??>
    @TableField(value = "${field.annotationColumnName}", typeHandler = ${jsonTypeHandler?keep_after_last(".")}.class)
<#elseif field.convert>
    @TableField("${field.annotationColumnName}")
</#if>
<#if field.logicDeleteField>
    @TableLogic
</#if>
    private ${fieldType} ${field.propertyName};
</#list>
<#list enum?values as enumInfo>
<#if !enumInfo.redundancy>

    /**
     * ${enumInfo.comment}
     */
    @Getter
    public enum ${enumInfo.fieldType} {
<#list enumInfo.values as enumValue>
        ${enumValue.field}(${enumValue.value}, "${enumValue.description}")<#if enumValue?has_next>,<#else>;</#if>
<#else>
        ;
</#list>

        @EnumValue
        private final int value;

        private final String description;

        ${enumInfo.fieldType}(int value, String description) {
            this.value = value;
            this.description = description;
        }
    }
</#if>
</#list>
<#list json?values as struct>
<#if struct.generate>

    @Getter
    @Setter
    public static class ${struct.className} {
<#list struct.fields as jsonField>

        /**
         * ${jsonField.comment}
         */
        private ${jsonField.type} ${jsonField.name};
</#list>
    }
</#if>
</#list>
}
