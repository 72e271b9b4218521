/*
 * JSON model for a score history reply; it is built by the network parse and by Gson from the
 * cached string, and ScoreManager parses totalScore to an int.
 */
package com.lenovo.vcs.weaverth.score.model;

import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;

import java.util.List;

public class ScoreHistory extends AbstractJsonModel {
	public String userId;
	public String ERROR_CODE;
	public String ERROR_INFO;
	public String totalScore;
	public List<Score> scores;

	public static class Score {
		public String id;      // 积分记录ID
		public String userId;  //积分接受者的ID
		public String score;   //当前积分值
		public int type;       //积分类型
		public String inviteUser;  //邀请人ID
		public String inviteUserName; //邀请人名称
		public String inviteUserPic; //邀请人头像
		public long createTime; //积分获得时间
	}
}
