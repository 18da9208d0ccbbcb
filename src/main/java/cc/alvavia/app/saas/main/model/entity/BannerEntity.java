package cc.alvavia.app.saas.main.model.entity;

/**
 * 轮播图（MainService.listBanner 的结果，暂无页面读取）
 */
public class BannerEntity {
}
