package com.lenovo.lsf.push.ui;

import java.util.Map;

/**
 * Stores system messages as strings under integer ids.
 */
public interface SysMsgDao {

	/**
	 * 插入一条数据
	 * @param data
	 * @return 插入成功返回对应记录的行号 >0；
	 */
	int insert(String data);

	/**
	 * 根据行号删除记录
	 * @param id
	 */
	int delete(int id);

	/**
	 * 获取所有系统消息
	 */
	Map<Integer, String> getAll();

}
