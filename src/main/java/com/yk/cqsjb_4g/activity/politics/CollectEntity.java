package com.yk.cqsjb_4g.activity.politics;

/**
 * 问政发布的内容。发布页只创建它，还没有读写任何字段。
 */
public class CollectEntity {
}
