/*
 * Keeps other users' profile cards, level data and emotion-room profiles in three tiers: capped
 * in-memory SparseArrays, SQLite tables written through DatabaseTasks handed to DBManager, and
 * network requesters. The three FromDB lookup methods check memory first. On a miss they submit a
 * task whose runOnDBThread reads one row and whose runOnUIThread either caches and returns that
 * row or falls through to the matching network fetch. Each save method puts the value in memory
 * first and then queues an update-or-insert. Successful card and level fetches are written back
 * through those save methods and also stored as GradeInfo through UserGradeManager.
 */
package com.dravibex.wolfclient.core.manager.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;

public class CardManager extends BaseManager
{
	/**
	 * Card cache keyed by user id. SparseArray keeps its keys sorted, so index order is user-id
	 * order, not insertion order, which matters for the trimming below.
	 */
	private SparseArray<UserDetailInfo.UserBase> userBaseSparseArray;
	/**
	 * Level cache keyed by user id; the key comes from the caller or from the accompanying
	 * UserBase, not from the UserLevel itself.
	 */
	private SparseArray<UserDetailInfo.UserLevel> userLevelSparseArray;
	/**
	 * Emotion-room profile cache keyed by the profile's user id or by the id that was requested.
	 */
	private SparseArray<EmotionUserDetailInfo> emotionUserDetailSparseArray;

	/**
	 * Creates the three empty caches. Every other method dereferences them, so this must run
	 * before any lookup or save.
	 */
	@Override
	public void onManagerCreate(AppApplication application)
	{
		userBaseSparseArray = new SparseArray<UserDetailInfo.UserBase>();
		userLevelSparseArray = new SparseArray<UserDetailInfo.UserLevel>();
		emotionUserDetailSparseArray = new SparseArray<EmotionUserDetailInfo>();
	}


	/**
	 * Adds or replaces a card in memory, trimming the cache first when it is over its cap.
	 */
	private void addCardToMemory(int userId, UserDetailInfo.UserBase userBase)
	{
		// Trimming happens only once size exceeds 50, so the cache can hold 51 entries. The next
		// add at 51 trims to 26 and then appends, reaching 27.
		if (userBaseSparseArray.size() > 50)
		{
			if (Build.VERSION.SDK_INT >= 19)
			{
				// removeAtRange, available from API 19, drops the entries at indices 0 to 24.
				// Because SparseArray sorts by key, those are the 25 smallest user ids.
				userBaseSparseArray.removeAtRange(0, 25);
			}
			else
			{
				// Older platforms lack removeAtRange, so the whole cache is emptied instead and
				// refills from later lookups.
				userBaseSparseArray.clear();
			}
		}
		// append is fast when userId is larger than every stored key and otherwise behaves like
		// put, so an existing key is overwritten rather than duplicated.
		userBaseSparseArray.append(userId, userBase);
	}

	/**
	 * Same cap and trimming rule as addCardToMemory, applied to the level cache.
	 */
	private void addLevelToMemory(int userId, UserDetailInfo.UserLevel userLevel)
	{
		if (userLevelSparseArray.size() > 50)
		{
			if (Build.VERSION.SDK_INT >= 19)
			{
				userLevelSparseArray.removeAtRange(0, 25);
			}
			else
			{
				userLevelSparseArray.clear();
			}
		}
		userLevelSparseArray.append(userId, userLevel);
	}

	/**
	 * Same cap and trimming rule as the other caches; it also logs the size left after trimming.
	 */
	private void addEmotionDetailToMemory(int userId, EmotionUserDetailInfo userDetailInfo)
	{
		if (emotionUserDetailSparseArray.size() > 50)
		{
			if (Build.VERSION.SDK_INT >= 19)
			{
				emotionUserDetailSparseArray.removeAtRange(0, 25);
			}
			else
			{
				emotionUserDetailSparseArray.clear();
			}
            Logger.log(1, "情感房资料超过最大缓存条目，移除一半, "+"目前尺寸：" + emotionUserDetailSparseArray.size());
		}
		emotionUserDetailSparseArray.append(userId, userDetailInfo);
	}


	/**
	 * Enriches the card with decoration, remark and lovers-avatar data, caches it immediately,
	 * then queues an update-or-insert. It returns before the write happens and reports nothing
	 * back.
	 */
	public void saveCardToDB(UserDetailInfo userDetailInfo)
	{
		if (userDetailInfo == null)
		{
			return;
		}

		// The UserBase is modified in place, so the caller's UserDetailInfo sees the added fields
		// too. getDecorate() must be non-null here.
		final UserDetailInfo.UserBase userBase = userDetailInfo.getUserBase();
		//头像装饰
		userBase.setAvatarDecorate(userDetailInfo.getDecorate().getDecAvatar());
		// A friend remark replaces the card remark only when present and non-empty; otherwise any
		// remark already on the UserBase is kept.
		if (userDetailInfo.getFuserex() != null && !TextUtils.isEmpty(userDetailInfo.getFuserex().getFriendRemark()))
		{
			userBase.setRemark(userDetailInfo.getFuserex().getFriendRemark());
		}

		// Without a lovers avatar these three fields are left untouched and keep whatever the
		// UserBase already held.
		if (userDetailInfo.getDecorate().getLoversAvatar() != null)
		{
			userBase.setLoversAvatarId(userDetailInfo.getDecorate().getLoversAvatar().getItemId());
			userBase.setLoversAvatarGender(userDetailInfo.getDecorate().getLoversAvatar().getGender());
			userBase.setLoversAvatarConstellation(userDetailInfo.getDecorate().getLoversAvatar().getConstellation());
		}

		// Memory is updated before the database task runs, so a lookup right after this call is
		// served from memory even if the write later fails.
		addCardToMemory(userBase.getUserId(), userBase);

		DatabaseTask<Void> databaseTask = new DatabaseTask<Void>()
		{
			@Override
			public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper)
			{
				// The existence check and the following update or insert run inside one
				// transaction on this connection.
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				db.beginTransaction();
				try
				{
					// isExist stays false if rawQuery returns null, and in that case the row is
					// inserted.
					boolean isExist = false;
					Cursor cursor = db.rawQuery("SELECT * FROM t_card_info WHERE user_id=? ",
							new String[]{String.valueOf(userBase.getUserId())});
					if (cursor != null)
					{
						isExist = cursor.getCount() > 0;
						cursor.close();
                        Logger.log(1, "查询 userid 为" + userBase.getUserId() + ";isExist:" + isExist);
					}

					ContentValues values = new ContentValues();
					values.put("user_id", userBase.getUserId());
					values.put("nickname", userBase.getNickname());
					values.put("gender", userBase.getGender());
					values.put("avatar", userBase.getAvatar());
					values.put("avatar_token", userBase.getAvatarToken());
					values.put("avatar_decorate", userBase.getAvatarDecorate());
					values.put("lovers_avatar_id", userBase.getLoversAvatarId());
					values.put("lovers_avatar_gender", userBase.getLoversAvatarGender());
					values.put("lovers_avatar_constellation", userBase.getLoversAvatarConstellation());
					// remark is left out of the values when empty, so an update keeps the remark
					// already stored in the row instead of blanking it.
					if (!TextUtils.isEmpty(userBase.getRemark()))
					{
						values.put("remark", userBase.getRemark());
					}

					// Update when a row for this user exists, insert otherwise, so the table keeps
					// one row per user id.
					if (isExist)
					{
						db.update("t_card_info", values, "user_id =? ", new String[]{String.valueOf(userBase.getUserId())});
					}
					else
					{
						db.insert("t_card_info", null, values);
					}

					// This is reached only without an exception. An SQLException skips it, so
					// endTransaction rolls the work back and the error is only printed.
					db.setTransactionSuccessful();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				finally
				{
					db.endTransaction();
				}
				// No result is needed; runOnUIThread below does nothing with it.
				return null;
			}

			@Override
			public void runOnUIThread(AsyncResult<Void> asyncResult)
			{

			}
		};

		// The task is handed to DBManager, and this method returns without waiting for the write.
		getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
	}

	/**
	 * Looks up a card in memory, then the database, then the network. The listener is called
	 * synchronously on a memory hit and later otherwise.
	 */
	public void getCardInfoFromDB(final int userId, final OnGetCardListener onGetCardListener)
	{
		// A memory hit calls the listener before this method returns.
		if (userBaseSparseArray.get(userId) != null)
		{
            Logger.log(1, "从内存缓存获取玩家卡片信息");
			onGetCardListener.onGetCard(userBaseSparseArray.get(userId));
			return;
		}

		DatabaseTask<UserDetailInfo.UserBase> databaseTask = new DatabaseTask<UserDetailInfo.UserBase>()
		{
			@Override
			public AsyncResult<UserDetailInfo.UserBase> runOnDBThread(AsyncResult<UserDetailInfo.UserBase> asyncResult, DBHelper dbHelper)
			{
				// The read runs inside a transaction. setTransactionSuccessful is still called, so
				// endTransaction commits rather than rolls back.
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				Cursor cursor = null;

				try
				{
					cursor = db.rawQuery("SELECT * FROM t_card_info WHERE user_id=? ", new String[]{String.valueOf(userId)});

					// Only the first matching row is read. With no row, asyncResult keeps null
					// data, which triggers the network fallback below.
					if (cursor != null && cursor.moveToNext())
					{
						UserDetailInfo.UserBase userBase = new UserDetailInfo.UserBase();
						userBase.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
						userBase.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
						userBase.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
						userBase.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
						userBase.setAvatarToken(cursor.getString(cursor.getColumnIndex("avatar_token")));
						userBase.setAvatarDecorate(cursor.getInt(cursor.getColumnIndex("avatar_decorate")));
						// remark may be null when the row was inserted without one.
						userBase.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
						userBase.setLoversAvatarId(cursor.getInt(cursor.getColumnIndex("lovers_avatar_id")));
						userBase.setLoversAvatarGender(cursor.getInt(cursor.getColumnIndex("lovers_avatar_gender")));
						userBase.setLoversAvatarConstellation(cursor.getInt(cursor.getColumnIndex("lovers_avatar_constellation")));
						asyncResult.setData(userBase);
					}
					db.setTransactionSuccessful();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (cursor != null)
					{
						cursor.close();
					}
					db.endTransaction();
				}

				return asyncResult;
			}

			@Override
			public void runOnUIThread(AsyncResult<UserDetailInfo.UserBase> asyncResult)
			{
				// Non-null data means a row was found, and it is cached and returned. Null means
				// no row or a failed query, and the lookup falls through to getCardInfoFromNet
				// with the same listener.
				if (asyncResult.getData() != null)
				{
					addCardToMemory(userId, asyncResult.getData());
                    Logger.log(1, "从数据库获取玩家卡片信息");
					onGetCardListener.onGetCard(asyncResult.getData());
				}
				else
				{
					getCardInfoFromNet(userId, onGetCardListener);
				}
			}
		};

		getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
	}


	/**
	 * Requests the user detail from the server. On a successful response it saves the card and
	 * level, records the grade data and returns the enriched UserBase.
	 */
	public void getCardInfoFromNet(final int formUserId, final OnGetCardListener onGetCardListener)
	{
		UserDetailRequester userDetailRequester = new UserDetailRequester(new OnResultListener<UserDetailInfo>()
		{
			@Override
			public void onResult(BaseResult baseResult, UserDetailInfo userDetailInfo)
			{
				// A null result or a non-zero result code returns silently, as does a null body,
				// so the listener is not called on those paths.
				if (baseResult == null)
				{
					return;
				}
				if (baseResult.getResult() != 0)
				{
					return;
				}

				if(userDetailInfo!=null)
				{
					// Both saves cache in memory first, so a later getCardInfoFromDB or
					// getLevelInfoFromDB for this user is served from memory.
					saveCardToDB(userDetailInfo);
					saveLevelInfoToDB(userDetailInfo);

					// Repeats the enrichment that saveCardToDB applies, so the UserBase passed to
					// the listener carries the decoration, remark and lovers-avatar fields.
					final UserDetailInfo.UserBase userBase = userDetailInfo.getUserBase();
					userBase.setAvatarDecorate(userDetailInfo.getDecorate().getDecAvatar());
					if (userDetailInfo.getFuserex() != null && !TextUtils.isEmpty(userDetailInfo.getFuserex().getFriendRemark()))
					{
						userBase.setRemark(userDetailInfo.getFuserex().getFriendRemark());
					}

					if (userDetailInfo.getDecorate().getLoversAvatar() != null)
					{
						userBase.setLoversAvatarId(userDetailInfo.getDecorate().getLoversAvatar().getItemId());
						userBase.setLoversAvatarGender(userDetailInfo.getDecorate().getLoversAvatar().getGender());
						userBase.setLoversAvatarConstellation(userDetailInfo.getDecorate().getLoversAvatar().getConstellation());
					}

					// Copies the card's charm and wealth level fields into a GradeInfo and stores
					// it through UserGradeManager.
					GradeInfo gradeInfo = new GradeInfo();
					gradeInfo.setUserId(userBase.getUserId());
					gradeInfo.setCharm_level(userBase.getCharm_level());
					gradeInfo.setCharm_level_str(userBase.getCharm_level_str());
					gradeInfo.setCharm_level_ex(userBase.getCharm_level_ex());
					gradeInfo.setWealth_level(userBase.getWealth_level());
					gradeInfo.setWealth_level_str(userBase.getWealth_level_str());
					gradeInfo.setWealth_level_ex(userBase.getWealth_level_ex());
					UserGradeManager.getInstance().saveMsgToDb(gradeInfo);

                    Logger.log(1, "从网络获取玩家卡片信息");
					onGetCardListener.onGetCard(userBase);
				}
			}
		});

		// formUserId selects whose details are fetched and is set before doPost sends the request.
		userDetailRequester.formUserId = formUserId;
		userDetailRequester.doPost();
	}


	/**
	 * Caches the level under the UserBase's user id, then queues an update-or-insert of the level
	 * row. It returns without waiting for the write.
	 */
	public void saveLevelInfoToDB(UserDetailInfo userDetailInfo)
	{
		if (userDetailInfo == null)
		{
			return;
		}

		// Both getUserBase() and getUserLevel() must be non-null: the id comes from the base and
		// the stored values come from the level.
		final UserDetailInfo.UserBase userBase = userDetailInfo.getUserBase();
		final UserDetailInfo.UserLevel userLevel = userDetailInfo.getUserLevel();

		addLevelToMemory(userBase.getUserId(), userLevel);

		DatabaseTask<Void> databaseTask = new DatabaseTask<Void>()
		{
			@Override
			public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper)
			{
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				db.beginTransaction();
				try
				{
					boolean isExist = false;
					Cursor cursor = db.rawQuery("SELECT * FROM t_level_info WHERE user_id=? ",
							new String[]{String.valueOf(userBase.getUserId())});
					if (cursor != null)
					{
						isExist = cursor.getCount() > 0;
						cursor.close();
                        Logger.log(1, "查询 userid 为" + userBase.getUserId() + ";isExist:" + isExist);
					}

					// The next_game_val column is filled from getNextLevelVal and read back into
					// setNextLevelVal, so the column name and accessor differ but map one to one.
					ContentValues values = new ContentValues();
					values.put("user_id", userBase.getUserId());
					values.put("vip_level", userLevel.getVipLevel());
					values.put("vip_val", userLevel.getVipVal());
					values.put("charm_val", userLevel.getCharmVal());
					values.put("rich_val", userLevel.getRichVal());
					values.put("game_level", userLevel.getGameLevel());
					values.put("game_val", userLevel.getGameVal());
					values.put("next_game_val", userLevel.getNextLevelVal());

					// Same update-or-insert rule as the card table, keeping one row per user id.
					if (isExist)
					{
						db.update("t_level_info", values, "user_id =? ", new String[]{String.valueOf(userBase.getUserId())});
					}
					else
					{
						db.insert("t_level_info", null, values);
					}

					db.setTransactionSuccessful();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				finally
				{
					db.endTransaction();
				}
				return null;
			}

			@Override
			public void runOnUIThread(AsyncResult<Void> asyncResult)
			{

			}
		};

		getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
	}

	/**
	 * Looks up level data in memory, then the database, then the network, with the same order and
	 * callback timing as getCardInfoFromDB.
	 */
	public void getLevelInfoFromDB(final int userId, final OnGetLevelListener onGetLevelListener)
	{
		if (userLevelSparseArray.get(userId) != null)
		{
            Logger.log(1, "从内存获取玩家等级信息");
			onGetLevelListener.onGetLevel(userLevelSparseArray.get(userId));
			return;
		}

		DatabaseTask<UserDetailInfo.UserLevel> databaseTask = new DatabaseTask<UserDetailInfo.UserLevel>()
		{
			@Override
			public AsyncResult<UserDetailInfo.UserLevel> runOnDBThread(AsyncResult<UserDetailInfo.UserLevel> asyncResult, DBHelper dbHelper)
			{
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				Cursor cursor = null;

				try
				{
					cursor = db.rawQuery("SELECT * FROM t_level_info WHERE user_id=? ", new String[]{String.valueOf(userId)});

					// The UserLevel built here has no user id set; the cache key used afterwards
					// is the requested userId.
					if (cursor != null && cursor.moveToNext())
					{
						UserDetailInfo.UserLevel userLevel = new UserDetailInfo.UserLevel();
						userLevel.setVipLevel(cursor.getInt(cursor.getColumnIndex("vip_level")));
						userLevel.setVipVal(cursor.getInt(cursor.getColumnIndex("vip_val")));
						userLevel.setCharmVal(cursor.getInt(cursor.getColumnIndex("charm_val")));
						userLevel.setRichVal(cursor.getInt(cursor.getColumnIndex("rich_val")));
						userLevel.setGameLevel(cursor.getInt(cursor.getColumnIndex("game_level")));
						userLevel.setGameVal(cursor.getInt(cursor.getColumnIndex("game_val")));
						userLevel.setNextLevelVal(cursor.getInt(cursor.getColumnIndex("next_game_val")));
						asyncResult.setData(userLevel);
					}
					db.setTransactionSuccessful();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (cursor != null)
					{
						cursor.close();
					}
					db.endTransaction();
				}

				return asyncResult;
			}

			@Override
			public void runOnUIThread(AsyncResult<UserDetailInfo.UserLevel> asyncResult)
			{
				if (asyncResult.getData() != null)
				{
					addLevelToMemory(userId, asyncResult.getData());
                    Logger.log(1, "从数据库获取玩家等级信息");
					onGetLevelListener.onGetLevel(asyncResult.getData());
				}
				else
				{
					// The overload of getCardInfoFromNet taking an OnGetLevelListener is picked by
					// the listener's type. It fetches the same user detail but returns only the
					// level.
					getCardInfoFromNet(userId, onGetLevelListener);
				}
			}
		};

		getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
	}


	/**
	 * Level-only network fetch: it saves the level and grade data but not the card, and hands
	 * getUserLevel() to the listener.
	 */
	public void getCardInfoFromNet(final int formUserId, final OnGetLevelListener onGetLevelListener)
	{
		UserDetailRequester userDetailRequester = new UserDetailRequester(new OnResultListener<UserDetailInfo>()
		{
			@Override
			public void onResult(BaseResult baseResult, UserDetailInfo userDetailInfo)
			{
				// Only the body is checked; baseResult and its result code are not consulted here.
				// A null body leaves the listener uncalled.
				if(userDetailInfo!=null)
				{
					saveLevelInfoToDB(userDetailInfo);

                    Logger.log(1, "从网络获取玩家等级信息");
					GradeInfo gradeInfo = new GradeInfo();
					gradeInfo.setUserId(userDetailInfo.getUserBase().getUserId());
					gradeInfo.setCharm_level(userDetailInfo.getUserBase().getCharm_level());
					gradeInfo.setCharm_level_str(userDetailInfo.getUserBase().getCharm_level_str());
					gradeInfo.setCharm_level_ex(userDetailInfo.getUserBase().getCharm_level_ex());
					gradeInfo.setWealth_level(userDetailInfo.getUserBase().getWealth_level());
					gradeInfo.setWealth_level_str(userDetailInfo.getUserBase().getWealth_level_str());
					gradeInfo.setWealth_level_ex(userDetailInfo.getUserBase().getWealth_level_ex());
					UserGradeManager.getInstance().saveMsgToDb(gradeInfo);

					onGetLevelListener.onGetLevel(userDetailInfo.getUserLevel());
				}
			}
		});

		userDetailRequester.formUserId = formUserId;
		userDetailRequester.doPost();
	}

	/**
	 * Caches the emotion-room profile, then queues an update-or-insert into t_emotion_card_info on
	 * the database thread.
	 */
	public void saveEmotionCardToDB(final EmotionUserDetailInfo emotionUserDetailInfo)
	{
		if (emotionUserDetailInfo == null)
		{
			return;
		}

		// Keyed by the profile's own user id.
		addEmotionDetailToMemory(emotionUserDetailInfo.getUserId(), emotionUserDetailInfo);

		DatabaseTask<Void> databaseTask = new DatabaseTask<Void>()
		{
			@Override
			public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper)
			{
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				db.beginTransaction();
				try
				{
					boolean isExist = false;
					Cursor cursor = db.rawQuery("SELECT * FROM t_emotion_card_info WHERE user_id=? ",
							new String[]{String.valueOf(emotionUserDetailInfo.getUserId())});
					if (cursor != null)
					{
						isExist = cursor.getCount() > 0;
						cursor.close();
                        Logger.log(1, "查询 userid 为" + emotionUserDetailInfo.getUserId() + ";isExist:" + isExist);
					}

					ContentValues values = new ContentValues();
					values.put("user_id", emotionUserDetailInfo.getUserId());
					values.put("nickname", emotionUserDetailInfo.getNickname());
					values.put("gender", emotionUserDetailInfo.getGender());
					values.put("avatar", emotionUserDetailInfo.getAvatar());
					values.put("avatar_token", emotionUserDetailInfo.getAvatarToken());
					values.put("city", emotionUserDetailInfo.getCity());
					values.put("sign", emotionUserDetailInfo.getSign());
					values.put("constellation", emotionUserDetailInfo.getConstellation());
					// The charm and wealth columns are written here and read back in
					// getEmotionCardInfoFromDB.
					values.put("charm_level", emotionUserDetailInfo.getCharm_level());
					values.put("charm_level_ex", emotionUserDetailInfo.getCharm_level_ex());
					values.put("wealth_level", emotionUserDetailInfo.getWealth_level());
					values.put("wealth_level_ex", emotionUserDetailInfo.getWealth_level_ex());

					// Update or insert keeps one row per user id, as with the other tables.
					if (isExist)
					{
						db.update("t_emotion_card_info", values, "user_id =? ", new String[]{String.valueOf(emotionUserDetailInfo.getUserId())});
					}
					else
					{
						db.insert("t_emotion_card_info", null, values);
					}

					db.setTransactionSuccessful();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				finally
				{
					db.endTransaction();
				}
				return null;
			}

			@Override
			public void runOnUIThread(AsyncResult<Void> asyncResult)
			{

			}
		};

		getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
	}

	/**
	 * Looks up an emotion-room profile in memory, then the database, then the network. A memory
	 * hit calls the listener synchronously.
	 */
	public void getEmotionCardInfoFromDB(final int userId, final OnGetEmotionCardListener onGetEmotionCardListener)
	{
		if (emotionUserDetailSparseArray.get(userId) != null)
		{
            Logger.log(1, "从内存获取玩家情感房玩家信息");
			onGetEmotionCardListener.onGetEmotionCard(emotionUserDetailSparseArray.get(userId));
			return;
		}

		DatabaseTask<EmotionUserDetailInfo> databaseTask = new DatabaseTask<EmotionUserDetailInfo>()
		{
			@Override
			public AsyncResult<EmotionUserDetailInfo> runOnDBThread(AsyncResult<EmotionUserDetailInfo> asyncResult, DBHelper dbHelper)
			{
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				Cursor cursor = null;

				try
				{
					cursor = db.rawQuery("SELECT * FROM t_emotion_card_info WHERE user_id=? ", new String[]{String.valueOf(userId)});

					// Only the first row is read. No row leaves the data null and triggers
					// getEmotionCardInfoFromNet.
					if (cursor != null && cursor.moveToNext())
					{
						EmotionUserDetailInfo userBase = new EmotionUserDetailInfo();
						userBase.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
						userBase.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
						userBase.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
						userBase.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
						userBase.setAvatarToken(cursor.getString(cursor.getColumnIndex("avatar_token")));
						userBase.setCity(cursor.getString(cursor.getColumnIndex("city")));
						userBase.setSign(cursor.getString(cursor.getColumnIndex("sign")));
						userBase.setConstellation(cursor.getInt(cursor.getColumnIndex("constellation")));
						userBase.setCharm_level(cursor.getInt(cursor.getColumnIndex("charm_level")));
						userBase.setCharm_level_ex(cursor.getInt(cursor.getColumnIndex("charm_level_ex")));
						userBase.setWealth_level(cursor.getInt(cursor.getColumnIndex("wealth_level")));
						userBase.setWealth_level_ex(cursor.getInt(cursor.getColumnIndex("wealth_level_ex")));
						asyncResult.setData(userBase);
					}
					db.setTransactionSuccessful();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (cursor != null)
					{
						cursor.close();
					}
					db.endTransaction();
				}

				return asyncResult;
			}

			@Override
			public void runOnUIThread(AsyncResult<EmotionUserDetailInfo> asyncResult)
			{
				if (asyncResult.getData() != null)
				{
					addEmotionDetailToMemory(userId, asyncResult.getData());
                    Logger.log(1, "从数据库获取玩家情感房玩家信息");
					onGetEmotionCardListener.onGetEmotionCard(asyncResult.getData());
				}
				else
				{
					getEmotionCardInfoFromNet(userId, onGetEmotionCardListener);
				}
			}
		};

		getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
	}

	/**
	 * Fetches an emotion-room profile from the server and saves it through saveEmotionCardToDB,
	 * which also caches it.
	 */
	public void getEmotionCardInfoFromNet(final int formUserId, final OnGetEmotionCardListener onGetEmotionCardListener)
	{
		EmotionUserDetailRequester userDetailRequester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>()
		{
			@Override
			public void onResult(BaseResult baseResult, EmotionUserDetailInfo userDetailInfo)
			{
				// Only a null result reaches the listener as null. A non-null result with a null
				// body calls nothing, and the result code is not checked here.
				if (baseResult == null)
				{
					onGetEmotionCardListener.onGetEmotionCard(null);
					return;
				}

				if(userDetailInfo!=null)
				{
					saveEmotionCardToDB(userDetailInfo);

                    Logger.log(1, "从网络获取玩家情感房玩家信息");
					onGetEmotionCardListener.onGetEmotionCard(userDetailInfo);
				}
			}
		});

		userDetailRequester.formUserId = formUserId;
		// room_id is always 0 for this lookup.
		userDetailRequester.room_id = 0;
		userDetailRequester.doPost();
	}

	/**
	 * 通过uid查询用户信息  UserDataInfo.class
	 */
	public void getUserInfo(int formUserId, final OnGetUserInfoListener onGetUserInfoListener){
		// Network-only lookup of UserDataInfo with no memory or database tier. Each response path
		// calls the listener once, passing null for a null result, a non-zero result code or an
		// empty body.
		UserDataRequester userDetailRequester = new UserDataRequester(new OnResultListener<UserDataInfo>()
		{
			@Override
			public void onResult(BaseResult baseResult, UserDataInfo userDetailInfo)
			{
				if (baseResult == null)
				{
					onGetUserInfoListener.onGetUserInfo(null);
					return;
				}
				if (baseResult.getResult() != 0)
				{
					onGetUserInfoListener.onGetUserInfo(null);
					return;
				}

				if(userDetailInfo!=null)
				{
					// On success the decoration info is saved through DecorateManager and the
					// charm and wealth levels through UserGradeManager before the listener runs.
					DecorateManager.getInstance().saveDecorateToDb(userDetailInfo.getDecorateInfo());

					if(userDetailInfo != null){
						GradeInfo gradeInfo = new GradeInfo();
						gradeInfo.setUserId(userDetailInfo.getUserId());
						gradeInfo.setCharm_level(userDetailInfo.getCharm_level());
						gradeInfo.setCharm_level_str(userDetailInfo.getCharm_level_str());
						gradeInfo.setCharm_level_ex(userDetailInfo.getCharm_level_ex());
						gradeInfo.setWealth_level(userDetailInfo.getWealth_level());
						gradeInfo.setWealth_level_str(userDetailInfo.getWealth_level_str());
						gradeInfo.setWealth_level_ex(userDetailInfo.getWealth_level_ex());
						UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
					}

					onGetUserInfoListener.onGetUserInfo(userDetailInfo);
				}else{
					onGetUserInfoListener.onGetUserInfo(null);

				}
			}
		});

		userDetailRequester.formUserId = formUserId;
		userDetailRequester.doPost();
	}

	/**
	 * The signed-in user's avatar, nickname and game level from the memory caches; null until
	 * that user's card or level has been loaded.
	 */
	public String getUserAvatar()
	{
		UserDetailInfo.UserBase userBase = userBaseSparseArray.get(getCurrentUserId());
		return userBase == null ? null : userBase.getAvatar();
	}

	public String getUserNickname()
	{
		UserDetailInfo.UserBase userBase = userBaseSparseArray.get(getCurrentUserId());
		return userBase == null ? null : userBase.getNickname();
	}

	public String getUserGameLevel()
	{
		UserDetailInfo.UserLevel userLevel = userLevelSparseArray.get(getCurrentUserId());
		return userLevel == null ? null : String.valueOf(userLevel.getGameLevel());
	}

	/**
	 * Reads the id from UserInfoManager's current user info, which must be non-null whenever one
	 * of the three getters above is called.
	 */
	private int getCurrentUserId()
	{
		return getApplication().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
	}

	/**
	 * Callback for card lookups; it receives the UserBase from memory, the database or the
	 * network.
	 */
	public interface OnGetCardListener
	{
		void onGetCard(UserDetailInfo.UserBase userBase);
	}

	/**
	 * Callback for level lookups, fed from memory, the database or the level-only network fetch.
	 */
	public interface OnGetLevelListener
	{
		void onGetLevel(UserDetailInfo.UserLevel userLevel);
	}

	/**
	 * Callback for emotion-room profiles; it may receive null when the network result is null.
	 */
	public interface OnGetEmotionCardListener
	{
		void onGetEmotionCard(EmotionUserDetailInfo emotionUserDetailInfo);
	}

	/**
	 * Callback for getUserInfo; it receives null on any failed or empty response.
	 */
	public interface OnGetUserInfoListener{
		void onGetUserInfo(UserDataInfo userInfo);
	}
}
