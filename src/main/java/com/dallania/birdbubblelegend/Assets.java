/*
 * Loads the game's texture atlases, music and sounds through one shared libGDX AssetManager and
 * exposes them as static fields for the rest of the game. load() only queues the files; once the
 * manager has finished loading them, getMenu, getBackground, getMusic and getFont fetch the loaded
 * objects and slice the atlases into regions. Regions are stored either as fixed-size arrays
 * filled from numbered names or as maps keyed by digit strings. Every get* method depends on its
 * files already being loaded, since AssetManager.get throws for a path that is not loaded, and
 * dispose releases the manager.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

public class Assets {
	/**
	 * Atlas and audio fields stay null until the matching get* method runs: loadingAtlas is set in
	 * getMenu, level and game_main in getBackground, and fonts in getFont.
	 */
	public static TextureAtlas   loadingAtlas;
	public static AtlasRegion 		assets_temp;
	public static TextureAtlas 		level;
	public static TextureAtlas 		game_main;
	public static TextureAtlas 		fonts;
	/**
	 * The background track is held as a streaming Music object, while every other clip is a Sound
	 * kept wholly in memory, matching the classes passed in loadMusic.
	 */
	public static Music     music_bgmain;
	public static Sound     sound_bubSpeEnergy;
	public static Sound     sound_nextBubJump;
	public static Sound     sound_add;
	public static Sound     sound_sub;
	public static Sound     sound_use_prop;
	public static Sound     sound_bubVCome;
	public static Sound     sound_bombCome;
	public static Sound     sound_bomb;
	public static Sound     sound_bubSpeDye;
	public static Sound     sound_bubSpeSplit;
	public static Sound     sound_bubSpeDown;
	public static Sound     sound_getStars;
	public static Sound     sound_booster_gain;
	public static Sound     sound_booster_unlocked;
	public static Sound     sound_bossCome;
	public static Sound     sound_bossLarSkill;
	public static Sound     sound_bubComClack;
	public static Sound     sound_bubComShoot;
	public static Sound     sound_thunder;
	public static Sound     sound_bubDel;
	public static Sound     sound_bubSpeEmpty;
	public static Sound     sound_bubSpeWave;
	public static Sound     sound_rebound;
	public static Sound     sound_bubSpeStone;
	public static Sound     sound_key;
	public static Sound     sound_bubSpeGold;
	public static Sound     sound_iceShoot;
	public static Sound     sound_ice_break;
	public static Sound     sound_iceScreen;
	public static Sound     sound_collected;
	public static Sound     sound_com2;
	public static Sound     sound_com3;
	public static Sound     sound_com4;
	public static Sound     sound_com5;
	public static Sound     sound_success;
	public static Sound     sound_levStart;
	public static Sound     sound_nearFailLine;
	public static Sound     sound_failure;
	public static Sound     sound_bird_escape;
	public static Sound     sound_menu;
	public static Sound     sound_select;
	public static Sound     sound_bubSpeWood;
	public static AtlasRegion menu_bg;//背景
	public static AtlasRegion title;//标题
	public static AtlasRegion left_panel;
	public static AtlasRegion word_loading;
	/**
	 * Each region array must have at least as many slots as the count passed for it to
	 * getMultRegion in getMenu or getBackground, or filling it throws
	 * ArrayIndexOutOfBoundsException; every length here equals its count.
	 */
	public static AtlasRegion[] rank=new AtlasRegion[2];
	public static AtlasRegion[] sound=new AtlasRegion[2];
	public static AtlasRegion[] music=new AtlasRegion[2];
	public static AtlasRegion[] rate=new AtlasRegion[2];
	public static AtlasRegion play;
	public static AtlasRegion zhezhao;
	public static AtlasRegion[] levelstar=new AtlasRegion[4];
	public static AtlasRegion[] btn_back=new AtlasRegion[2];
	public static AtlasRegion[] panel=new AtlasRegion[2];
	public static AtlasRegion level_bg;//游戏背景
	public static AtlasRegion word_select;//选择
	public static AtlasRegion word_total;
	public static AtlasRegion[] btn_pause=new AtlasRegion[2];//游戏内按钮
	public static AtlasRegion[] btn_swap=new AtlasRegion[2];
	public static AtlasRegion[] btn_menu=new AtlasRegion[2];
	public static AtlasRegion[] btn_next=new AtlasRegion[2];
	public static AtlasRegion[] btn_replay=new AtlasRegion[2];
	public static AtlasRegion[] btn_resume=new AtlasRegion[2];
	public static AtlasRegion[] btn_watch=new AtlasRegion[2];
	public static AtlasRegion[] btn_close=new AtlasRegion[2];
	public static AtlasRegion[] link=new AtlasRegion[6];//连等效果字样
	public static AtlasRegion[] combos=new AtlasRegion[8];//连等效果字样
	public static AtlasRegion[] thunder=new AtlasRegion[4];//闪电
	public static AtlasRegion[] shooter=new AtlasRegion[2];//发射器
	public static AtlasRegion[] bear=new AtlasRegion[2];//熊
	public static AtlasRegion[] dialog_star=new AtlasRegion[2];//星星
	public static AtlasRegion dialog_bg;//游戏内背景
	public static AtlasRegion tick;//对钩
	public static AtlasRegion ten_balls_left;
	public static AtlasRegion plus;//+
	public static AtlasRegion sub;//-
	public static AtlasRegion honey;

	public static AtlasRegion word_ready;
	public static AtlasRegion word_go;
	public static AtlasRegion[] mask=new AtlasRegion[2];
	public static AtlasRegion word_pause;
	public static AtlasRegion word_complete;
	public static AtlasRegion word_best;
	public static AtlasRegion word_score;
	public static AtlasRegion word_fail;
	public static AtlasRegion word_noball;
	public static AtlasRegion word_no_balls;
	public static AtlasRegion word_allover;
	public static AtlasRegion explod;//爆炸-g
	public static AtlasRegion ball_ice;
	public static AtlasRegion top_line;
	public static AtlasRegion main_top;
	public static AtlasRegion[] explode=new AtlasRegion[12];//爆炸-d

	/**
	 * Digit maps: getMultFontRegion fills each with keys "0" to "9". levelHash, levelscoreHash and
	 * totalHash come from the level atlas, and scoreHash, dialogscoreHash, targetHash, leftHash
	 * and dialogLevelHash come from game_main.
	 */
	public static HashMap<String, TextureRegionDrawable> levelHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> levelscoreHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> totalHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> scoreHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> dialogscoreHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> targetHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> leftHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> coinHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> dialogLevelHash=new HashMap<String, TextureRegionDrawable>();

	/**
	 * Bubble regions keyed by the numeric suffix of their region name, so key "25" holds region
	 * "ball25"; loadBall fills this map.
	 */
	public static HashMap<String, TextureAtlas.AtlasRegion> ball=new HashMap<String, TextureAtlas.AtlasRegion>();
	
	
	/**
	 * One manager is created when the class initialises, and every load, get and dispose in this
	 * class goes through it.
	 */
	public static AssetManager assetManager = new AssetManager();
	
	
	/**
	 * For each i from 0 to num-1, puts key String.valueOf(i) mapped to a drawable of region
	 * name+i; with name "score" and num 10 this maps "0".."9" to "score0".."score9". findRegion
	 * returns null for a name that is absent from the atlas, so the prefix must match the packed
	 * region names exactly. Keys that already exist are overwritten.
	 */
	public static void getMultFontRegion(TextureAtlas ta , HashMap<String,TextureRegionDrawable> textureHash , String name,int num) 
	{
		for(int i = 0;i < num;i++)
		{
			final String tmpName = name + i;
			textureHash.put(String.valueOf(i), new TextureRegionDrawable(ta.findRegion(tmpName)));
		}	
	}
	
	/**
	 * Second group of digit maps: gamelevelHash is filled from game_main in getBackground, and the
	 * others come from the font atlas in getFont.
	 */
	public static HashMap<String, TextureRegionDrawable> addscoreHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> gamescoreHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> noreceiveHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> gamelevelHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> propcostHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> starNumHash=new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> winscoreHash=new HashMap<String, TextureRegionDrawable>();
	
	/**
	 * Needs game_main already assigned, which is why it runs at the end of getBackground. Keys "1"
	 * to "5" map to ball1..ball5, and the other bubble kinds are added under their exact suffix,
	 * so looking up any other key returns null.
	 */
	private static void loadBall()
	{
		//获得所有的泡泡
		for(int i = 1;i <= 5;i++)
		{
			ball.put(String.valueOf(i), game_main.findRegion("ball"+i));
		}
		ball.put("25", game_main.findRegion("ball25"));
		ball.put("27", game_main.findRegion("ball27"));
		ball.put("32", game_main.findRegion("ball32"));
		ball.put("33", game_main.findRegion("ball33"));
		ball.put("42", game_main.findRegion("ball42"));
		ball.put("43", game_main.findRegion("ball43"));
		ball.put("44", game_main.findRegion("ball44"));
		ball.put("45", game_main.findRegion("ball45"));
		ball.put("31", game_main.findRegion("ball31"));
		ball.put("60", game_main.findRegion("ball60"));
		ball.put("61", game_main.findRegion("ball61"));
		ball.put("70", game_main.findRegion("ball70"));
		
		
	}

	/**
	 * Writes textureArray[i] = region name+(i+startNum) for i from 0 to num-1, so startNum shifts
	 * only the names and never the slots. For example, name "star", num 4 and startNum 1 would
	 * fill slots 0..3 with star1..star4.
	 */
	public static void getMultRegion(TextureAtlas ta , TextureAtlas.AtlasRegion[] textureArray , String name,int num, int startNum) 
	{
		for(int i = 0;i < num;i++)
		{
			final String tmpName = name + (i+startNum);
			textureArray[i] = ta.findRegion(tmpName);
		}
	}
	/**
	 * Only queues the four atlases and the audio. AssetManager loads them as its update is driven,
	 * so the get* methods must wait until loading completes. Atlas paths are prefixed with
	 * Settings.atlapath, while audio comes from a fixed sound/ folder.
	 */
	public static void load(){//将需要加载的载入管理器中
		
		assetManager.load(Settings.atlapath+"loading.pack" , TextureAtlas.class );
		assetManager.load(Settings.atlapath+"level.pack" , TextureAtlas.class );
		assetManager.load(Settings.atlapath+"game_main.pack" , TextureAtlas.class );
		assetManager.load(Settings.atlapath+"font.pack" , TextureAtlas.class );
		
		loadMusic();
		
		// Registers the manager with Texture so that the textures it loaded can be reloaded
		// through it after the graphics context is lost.
		Texture.setAssetManager( assetManager );
	}
	/**
	 * Each path queued here must be spelled exactly as in getMusic, because get looks a file up by
	 * the same string. A file fetched into several fields is queued once and loaded once.
	 */
	public static void loadMusic()
	{
		assetManager.load("sound/bg_music.mp3" , Music.class );	
		assetManager.load("sound/sound_add.mp3" , Sound.class );	
		assetManager.load("sound/sound_sub.mp3" , Sound.class );	
		assetManager.load("sound/sound_use_prop.mp3" , Sound.class );	
		assetManager.load("sound/sound_bombCome.ogg" , Sound.class );	
		assetManager.load("sound/sound_bomb.ogg" , Sound.class );	
		assetManager.load("sound/sound_booster_gain.ogg" , Sound.class );	
		assetManager.load("sound/sound_booster_unlocked.ogg" , Sound.class );	
		assetManager.load("sound/sound_bossCome.ogg" , Sound.class );	
		assetManager.load("sound/sound_bossLarSkill.ogg" , Sound.class );	
		assetManager.load("sound/sound_bubComClack.ogg" , Sound.class );	
		assetManager.load("sound/sound_bubComShoot.ogg" , Sound.class );	
		assetManager.load("sound/sound_thunder.mp3" , Sound.class );	
		assetManager.load("sound/sound_bubDel.ogg" , Sound.class );	
		assetManager.load("sound/sound_bubSpeDown.ogg" , Sound.class );	
		assetManager.load("sound/sound_bubSpeDye.ogg" , Sound.class );	
		assetManager.load("sound/sound_bubSpeEmpty.ogg" , Sound.class );	
		assetManager.load("sound/sound_bubSpeEnergy.ogg" , Sound.class );	
		assetManager.load("sound/sound_bubSpeGold.ogg" , Sound.class );	
		assetManager.load("sound/sound_bubSpeSplit.ogg" , Sound.class );	
		assetManager.load("sound/sound_bubSpeStone.mp3" , Sound.class );	
		assetManager.load("sound/sound_bubSpeWave.ogg" , Sound.class );	
		assetManager.load("sound/sound_bubSpeWood.ogg" , Sound.class );	
		assetManager.load("sound/sound_collected.mp3" , Sound.class );	
		assetManager.load("sound/sound_con2.ogg" , Sound.class );	
		assetManager.load("sound/sound_con3.ogg" , Sound.class );	
		assetManager.load("sound/sound_con4.ogg" , Sound.class );	
		assetManager.load("sound/sound_con5.ogg" , Sound.class );	
		assetManager.load("sound/sound_failure.ogg" , Sound.class );	
		assetManager.load("sound/sound_getStars.ogg" , Sound.class );	
		assetManager.load("sound/sound_iceScreen.ogg" , Sound.class );	
		assetManager.load("sound/sound_ice_break.mp3" , Sound.class );	
		assetManager.load("sound/sound_key.ogg" , Sound.class );	
		assetManager.load("sound/sound_readygo.mp3" , Sound.class );	
		assetManager.load("sound/sound_rebound.ogg" , Sound.class );	
		assetManager.load("sound/sound_menu.ogg" , Sound.class );	
		assetManager.load("sound/sound_nearFailLine.ogg" , Sound.class );	
		assetManager.load("sound/sound_nextBubJump.ogg" , Sound.class );	
		assetManager.load("sound/sound_select.ogg" , Sound.class );	
		assetManager.load("sound/sound_success.mp3" , Sound.class );		
		assetManager.load("sound/sound_bird_escape.ogg" , Sound.class );	
	}
	/**
	 * Touches only loading.pack, so it can run as soon as that atlas is ready, before the level
	 * and game atlases have finished.
	 */
	public static void getMenu(){
		//提取菜单相关
		loadingAtlas = assetManager.get( Settings.atlapath+"loading.pack" );
		menu_bg = loadingAtlas.findRegion("menu_bg");//背景
		title = loadingAtlas.findRegion("title");//标题
		
		
		word_loading = loadingAtlas.findRegion("loading");
		play = loadingAtlas.findRegion("play");
		zhezhao = loadingAtlas.findRegion("zhezhao");
		getMultRegion( loadingAtlas , rank , "btn_rank" , 2 );
		getMultRegion( loadingAtlas , sound , "btn_sound" , 2 );
		getMultRegion( loadingAtlas , music , "btn_music" , 2 );
		getMultRegion( loadingAtlas , rate , "btn_rate" , 2 );
	
	}
	/**
	 * Needs both level.pack and game_main.pack loaded. Level-select regions come from the level
	 * atlas and in-game regions from game_main. Both atlases have score and level digit sets,
	 * which are kept apart as levelscoreHash and levelHash versus scoreHash and gamelevelHash.
	 */
	public static void getBackground(){
		//提取背景相关
		level = assetManager.get( Settings.atlapath+"level.pack" );//level.pack
		level_bg = level.findRegion("level_bg");
		word_select = level.findRegion("word_select");
		word_total = level.findRegion("word_total");
		getMultRegion( level , levelstar , "star" , 4 );
		getMultRegion( level , btn_back , "btn_back" , 2 );
		getMultRegion( level , panel , "panel" , 2 );//背景图
		getMultFontRegion(level, levelHash,"level" ,10);//关卡
		getMultFontRegion(level, levelscoreHash,"score" ,10);
		getMultFontRegion(level, totalHash,"total" ,10);//选关界面星星总数
		
		//加载游戏内资源
		game_main = assetManager.get( Settings.atlapath+"game_main.pack" );
		getMultRegion( game_main , btn_pause , "btn_pause" , 2 );//btn_pause
		getMultRegion( game_main , btn_swap , "btn_swap" , 2 );//btn_swap
		getMultRegion( game_main , btn_menu , "btn_menu" , 2 );//btn_menu
		getMultRegion( game_main , btn_next , "btn_next" , 2 );//btn_next
		getMultRegion( game_main , btn_replay , "btn_replay" , 2 );//btn_replay
		getMultRegion( game_main , btn_resume , "btn_resume" , 2 );//btn_resume
		getMultRegion( game_main , btn_watch , "btn_watch" , 2 );//btn_watch
		getMultRegion( game_main , btn_close , "btn_close" , 2 );//btn_close
		getMultRegion( game_main , link , "link" , 6 );//连等显示效果
		getMultRegion( game_main , combos , "combos" , 8 );//连等显示效果
		getMultRegion( game_main , thunder , "thunder" , 4 );
		getMultRegion( game_main , shooter , "shooter" , 2 );
		getMultRegion( game_main , bear , "bear" , 2 );
		getMultRegion( game_main , dialog_star , "dialog_star" , 2 );
		getMultRegion( game_main , mask , "mask" , 2 );
		// Fills slots 0..11 with explode0..explode11 in order, so an index into this array matches
		// the region's suffix.
		getMultRegion( game_main , explode , "explode" , 12 );
		
		dialog_bg = game_main.findRegion("dialog_bg");
		tick = game_main.findRegion("tick");
		ten_balls_left = game_main.findRegion("ten_balls_left");
		plus = game_main.findRegion("plus");
		sub = game_main.findRegion("sub");
		honey = game_main.findRegion("honey");
		word_ready = game_main.findRegion("ready");//提示
		word_go = game_main.findRegion("go");
		word_pause = game_main.findRegion("word_pause");//暂停
		word_complete = game_main.findRegion("word_complete");//完成
		word_best = game_main.findRegion("word_best");//最佳
		word_score = game_main.findRegion("word_score");//分数
		word_fail = game_main.findRegion("word_fail");//落败
		word_noball = game_main.findRegion("word_noball");//没有泡泡了
		word_no_balls = game_main.findRegion("word_no_balls");
		word_allover = game_main.findRegion("word_allover");
		explod = game_main.findRegion("explod");
		
		ball_ice = game_main.findRegion("ball_ice");//冰泡泡
		top_line = game_main.findRegion("top_line");//上方界限
		main_top = game_main.findRegion("main_top");
		left_panel = game_main.findRegion("dizuo");//左侧面板-地面
		assets_temp = game_main.findRegion("temp");
		
		
		getMultFontRegion(game_main, scoreHash,"score" ,10);
		getMultFontRegion(game_main, dialogscoreHash,"dialog_score" ,10);
		getMultFontRegion(game_main, targetHash,"target" ,10);
		getMultFontRegion(game_main, leftHash,"left" ,10);
		getMultFontRegion(game_main, gamelevelHash,"level" ,10);//关卡数
		getMultFontRegion(game_main, dialogLevelHash,"dialog_score" ,10);
		// Adds a "/" key next to the ten digit keys, so that a string such as "12/30" can be
		// looked up one character at a time.
		targetHash.put("/", new TextureRegionDrawable(game_main.findRegion("targetgang")));
		//加载泡泡
		loadBall();
	}
	
	/**
	 * Same as the five-argument form with startNum 0, so the names run from name0 to name(num-1);
	 * for example, "btn_pause" with 2 fills btn_pause0 and btn_pause1.
	 */
	public static void getMultRegion( TextureAtlas ta , TextureAtlas.AtlasRegion[] textureArray , String name,int num) 	{
		getMultRegion(ta, textureArray, name, num, 0);
	}
	
	
	/**
	 * Needs every audio file from loadMusic loaded. sound_bubVCome, sound_iceShoot and
	 * sound_bombCome all fetch sound_bombCome.ogg and so refer to the same Sound instance, which
	 * means stopping or disposing one affects the others.
	 */
	public static void getMusic(){
		//音乐
		music_bgmain=assetManager.get("sound/bg_music.mp3");
		sound_bubSpeEnergy=assetManager.get("sound/sound_bubSpeEnergy.ogg");
		sound_nextBubJump=assetManager.get("sound/sound_nextBubJump.ogg");
		sound_add=assetManager.get("sound/sound_add.mp3");
		sound_sub=assetManager.get("sound/sound_sub.mp3");
		sound_use_prop=assetManager.get("sound/sound_use_prop.mp3");
		sound_bubVCome=assetManager.get("sound/sound_bombCome.ogg");
		sound_bubSpeDye=assetManager.get("sound/sound_bubSpeDye.ogg");
		sound_bubSpeSplit=assetManager.get("sound/sound_bubSpeSplit.ogg");
		sound_bubSpeDown=assetManager.get("sound/sound_bubSpeDown.ogg");
		sound_getStars=assetManager.get("sound/sound_getStars.ogg");
		sound_booster_gain=assetManager.get("sound/sound_booster_gain.ogg");
		sound_booster_unlocked=assetManager.get("sound/sound_booster_unlocked.ogg");
		sound_bossCome=assetManager.get("sound/sound_bossCome.ogg");
		sound_bossLarSkill=assetManager.get("sound/sound_bossLarSkill.ogg");
		sound_bubComClack=assetManager.get("sound/sound_bubComClack.ogg");
		sound_bubComShoot=assetManager.get("sound/sound_bubComShoot.ogg");
		sound_thunder=assetManager.get("sound/sound_thunder.mp3");
		sound_bubDel=assetManager.get("sound/sound_bubDel.ogg");
		sound_bubSpeEmpty=assetManager.get("sound/sound_bubSpeEmpty.ogg");
		sound_bubSpeWave=assetManager.get("sound/sound_bubSpeWave.ogg");
		sound_bubSpeWood=assetManager.get("sound/sound_bubSpeWood.ogg");
		sound_rebound=assetManager.get("sound/sound_rebound.ogg");
		sound_bubSpeStone=assetManager.get("sound/sound_bubSpeStone.mp3");
		sound_key=assetManager.get("sound/sound_key.ogg");
		sound_bubSpeGold=assetManager.get("sound/sound_bubSpeGold.ogg");
		sound_iceShoot=assetManager.get("sound/sound_bombCome.ogg");
		sound_ice_break=assetManager.get("sound/sound_ice_break.mp3");
		sound_iceScreen=assetManager.get("sound/sound_iceScreen.ogg");
		sound_bombCome=assetManager.get("sound/sound_bombCome.ogg");
		sound_bomb=assetManager.get("sound/sound_bomb.ogg");
		sound_collected=assetManager.get("sound/sound_collected.mp3");
		// These fields are named com but read files named con; the paths match the ones queued in
		// loadMusic, so keep both spellings in step when renaming.
		sound_com2=assetManager.get("sound/sound_con2.ogg");
		sound_com3=assetManager.get("sound/sound_con3.ogg");
		sound_com4=assetManager.get("sound/sound_con4.ogg");
		sound_com5=assetManager.get("sound/sound_con5.ogg");
		// The field name and the file name differ here, so search by the readygo path when
		// replacing this clip.
		sound_levStart=assetManager.get("sound/sound_readygo.mp3");
		sound_nearFailLine=assetManager.get("sound/sound_nearFailLine.ogg");
		sound_failure=assetManager.get("sound/sound_failure.ogg");
		sound_success=assetManager.get("sound/sound_success.mp3");
		sound_bird_escape=assetManager.get("sound/sound_bird_escape.ogg");
		sound_menu=assetManager.get("sound/sound_menu.ogg");
		sound_select=assetManager.get("sound/sound_select.ogg");	
	}
	
	/**
	 * Needs font.pack loaded. Fills six digit maps from the font atlas, and propcostHash also gets
	 * an "x" key so that a string containing x resolves character by character.
	 */
	public static void  getFont(){
		fonts = assetManager.get( Settings.atlapath+"font.pack" );
		getMultFontRegion(fonts, addscoreHash,"addscore" ,10);
		getMultFontRegion(fonts, gamescoreHash,"gamescore" ,10);
		getMultFontRegion(fonts, noreceiveHash,"noreceive" ,10);
		getMultFontRegion(fonts, propcostHash,"propcost" ,10);
		getMultFontRegion(fonts, starNumHash,"starNum" ,10);
		getMultFontRegion(fonts, winscoreHash,"winscore" ,10);
		propcostHash.put("x",new TextureRegionDrawable( fonts.findRegion("propcostx")));
	}
	
	//释放
	public static void dispose(){
		// Disposes every asset the manager loaded and clears it. The static fields keep their
		// references afterwards, so none of them should be used after this call.
		assetManager.dispose();
		if (loadingAtlas != null) loadingAtlas.dispose();
		if (level != null) level.dispose();
		if (game_main != null) game_main.dispose();
		if (fonts != null) fonts.dispose();
		if (music_bgmain != null) music_bgmain.dispose();
	}
}
