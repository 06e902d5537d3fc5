/*
 * Stand-in for the URI router's generated-table hook (outside code). Each generated table is
 * listed in META-INF/services under this interface's name and fills the route table on first use.
 */
package com.sankuai.waimai.router.common;

public interface IUriAnnotationInit {
    void init(i registry);
}
