<#assign service = table.serviceName?uncap_first>
package ${package.Controller};

import ${package.Entity}.${entity};
import ${package.Service}.${table.serviceName};
import ${importPackage.seeker};
import ${importPackage.response};
import ${importPackage.pagination};
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * ${table.comment!} 控制器
 *
 * @author ${author}
 * @since ${date}
 */
@RestController
@RequestMapping("/${table.entityPath}")
public class ${table.controllerName} {

    @Autowired
    private ${table.serviceName} ${service};

    @PostMapping("/page")
    public Response<Pagination<${entity}>> page(@RequestBody Seeker seeker) {
        return Response.success(${service}.page(seeker));
    }

    @GetMapping("/{id}")
    public Response<${entity}> get(@PathVariable String id) {
        return Response.success(${service}.getById(id));
    }

    @PostMapping
    public Response<Boolean> save(@RequestBody ${entity} ${table.entityPath}) {
        return Response.success(${service}.save(${table.entityPath}));
    }

    @PutMapping
    public Response<Boolean> update(@RequestBody ${entity} ${table.entityPath}) {
        return Response.success(${service}.updateById(${table.entityPath}));
    }

    @DeleteMapping("/{id}")
    public Response<Boolean> remove(@PathVariable String id) {
        return Response.success(${service}.removeById(id));
    }
}
