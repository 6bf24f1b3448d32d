/*
 * Runs one battle presentation effect per instance: escapes, attack and skill sequences, shakes,
 * revives, sprite animations, chat lines, HP bars and flying numbers. Static create* factories
 * build a control for a type, copy positions from the BattleAniEngine, and append it to the
 * engine's battlePlanList (skills, escapes) or animationControlList (everything else). Each tick
 * the engine calls action(), which dispatches on type to an excete* state machine that advances
 * the shared step, motionCounter and stepCounter fields. draw() paints only the types that have
 * their own graphics, and isDone() reports completion. A skill can hold other controls inactive
 * via addAnimeTarget until its damage moment releases them through setTriggerType.
 */
package caltetec.android.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;


public class AnimationControl
{

    /**
     * Steps of the skill state machine in exceteSkill; STEP_FULL_MOVE, STEP_FULL_VIEW and
     * STEP_START_SKILL_LOCUS are reached only by jumping from STEP_ATTACK, never by step++.
     */
    public final static byte STEP_NORMAL = 0, STEP_START = 1, STEP_MOV = 2, STEP_ATTACK = 3,
                    STEP_DOEFFECT = 4, STEP_ATTACK_BACK = 5, STEP_END = 6, STEP_ATTACK_DELAY = 7,
                    STEP_FULL_MOVE = 8, STEP_FULL_VIEW = 9,
                    STEP_START_SKILL_LOCUS = 10;
    
    /**
     * Plain numbered steps for the escape, player animation, bar and number machines, which share
     * the same step field; they overlap the named values, so STEP_6 equals STEP_END and STEP_2
     * equals STEP_MOV.
     */
    public final static byte STEP_0 = 0, STEP_1 = 1, STEP_2 = 2, STEP_3 = 3, STEP_4 = 4, STEP_5 = 5,
                    STEP_6 = 6, STEP_7 = 7, STEP_8 = 8, STEP_9 = 9, STEP_10 = 10;

    /**
     * Type codes fixed at construction; action() dispatches on them each tick, while draw() paints
     * only NUMEFFECT, BAREFFECT, TEXTIMAGEEFFECT, ATTACK and SKILL, and ATTACK is run exactly like
     * SKILL.
     */
    public final static byte BATTLE_CONTROL_NUMEFFECT = 1, BATTLE_CONTROL_BAREFFECT = 2,
                    BATTLE_CONTROL_TEXTIMAGEEFFECT = 3, BATTLE_CONTROL_ATTACK = 4,
                    BATTLE_CONTROL_SKILL = 5, BATTLE_CONTROL_ESCAPE = 6,
                    BATTLE_CONTROL_RELIVE = 7, BATTLE_CONTROL_PLAYER_SHAKE = 8,
                    BATTLE_CONTROL_PLAYER_ANIMATION = 9,
                    BATTLE_CONTROL_CHAT_MESSAGE = 10;
    
    /**
     * Text passed to battleBelong.setBattleMsg by chat controls and at the first tick of a skill;
     * null or empty text is skipped.
     */
    public String msg = null ;

    byte type;
    /**
     * Starts at STEP_NORMAL (0), so every state machine begins in its first case.
     */
    byte step = STEP_NORMAL;
    public BattleAniEngine battleBelong;
    /**
     * Set by the excete routines when their sequence ends; nothing in this class clears it again.
     */
    private boolean isDone = false;
    /**
     * Meaning depends on type: the home position to return to for escape, skill, shake and player
     * animation, and the drawing anchor for bar, text and number effects.
     */
    public int screenX, screenY;

    /**
     * Ticks a bar or number effect lingers after its motion stops; the full-screen move reuses it
     * as the per-tick pixel speed.
     */
    int showTime = 8;
    /**
     * -1 means no delay; a positive value makes action() skip that many ticks before running.
     */
    int delayTime = -1;
    /**
     * Copied from the isVisible argument of createBattlePlayerAnimation; when true, playerDie
     * hides the player and leaves a death sprite.
     */
    boolean isDie = false;

    String chatName = "";

    public boolean isDone()
    {
        return isDone;
    }

    /**
     * Each later action() call uses up one tick of this value before the effect moves, e.g.
     * delay(3) holds it for three ticks.
     */
    public void delay(int delayTime)
    {
        this.delayTime = delayTime;
    }

    /**
     * Advances this control by one tick; the engine is expected to call it once per frame and then
     * check isDone().
     */
    public void action()
    {
        // An inactive control (one registered with addAnimeTarget) waits for its skill's damage
        // trigger, but also wakes on its own once battleBelong reports every battle plan finished;
        // it does nothing more on the tick it wakes.
        if(!isActive())
        {
            if(battleBelong != null)
            {
                if(battleBelong.isBattlePlanAllEnd)
                {
                    setActive(true);
                }
            }
            return;
        }
        // Delay ticks are used up before motionCounter moves, so a delayed effect starts its
        // timeline fresh.
        if(delayTime > 0)
        {
            delayTime--;
            return;
        }
        // Trigger types last for one tick only: a value set during the previous tick is cleared
        // here, so readers of getTriggerType see it only until the next action().
        setTriggerType(AnimationControl.TRIGGER_START_NONE);
        // Incremented before dispatch, so the first excete call sees 1, and a counter reset to 0
        // inside a step reads 1 on the following tick.
        motionCounter++;
        switch(type)
        {
        case AnimationControl.BATTLE_CONTROL_NUMEFFECT:
            exceteNumEffect();
            break;
        case AnimationControl.BATTLE_CONTROL_BAREFFECT:
            exceteBarEffect();
            break;
        case AnimationControl.BATTLE_CONTROL_TEXTIMAGEEFFECT:
            exceteTextImageEffect();
            break;
        case AnimationControl.BATTLE_CONTROL_ATTACK:
        case AnimationControl.BATTLE_CONTROL_SKILL:
            exceteSkill();
            // Sprites added to fullSpriteList by the locus, full move and full view steps are
            // animated and pruned after the step logic has run.
            logicFullSpriteList();
            break;
        case AnimationControl.BATTLE_CONTROL_ESCAPE:
            exceteEscape();
            break;
        case AnimationControl.BATTLE_CONTROL_RELIVE:
            exceteBattlePlayerRelive();
            break;
        case AnimationControl.BATTLE_CONTROL_PLAYER_SHAKE:
            exceteBattlePlayerShake();
            break;
        case AnimationControl.BATTLE_CONTROL_PLAYER_ANIMATION:
            exceteBattlePlayerAnimation();
            break;
        case AnimationControl.BATTLE_CONTROL_CHAT_MESSAGE:
            showBattleChatMessage();
            // A chat control shows its message and finishes in a single tick.
            isDone = true ;
            break;
        }
    }

    /**
     * Sends the stored name and message to the engine, doing nothing when msg is null or empty.
     */
    private final void showBattleChatMessage()
    {
        if(msg != null&&!"".equals(msg))
        {
            battleBelong.setBattleMsg(chatName ,msg, false);
        }
    }

    /**
     * The player whose battle sprite runs off screen in exceteEscape.
     */
    Player escapePlayer;
    /**
     * True when the acting player stands on the engine's left side; escape uses it for the exit
     * direction, and skills use it for sprite rotation and the direction of the full-screen sweep.
     */
    boolean isLeftSize;
    /**
     * Multi-use tick or phase counter: an escape wait, the shake countdown, and the full move and
     * full view phases of a skill.
     */
    int stepCounter;
    /**
     * Tick counter bumped by action(); steps reset it to time snapping, lingering and escape
     * speed.
     */
    int motionCounter;

    /**
     * Shows the escape text, waits, switches the sprite to animation 8, slides it off the nearer
     * screen edge, then hides it and restores its home position and animation 4 so it can be
     * reused.
     */
    public void exceteEscape()
    {
        switch(step)
        {
        case STEP_0:
            // Visibility is forced on first, so a previously hidden sprite is seen leaving.
            escapePlayer.battleSprite.setSpriteVisible(true);
            AnimationControl.createBattleTextImageEffect(battleBelong,
                            5, escapePlayer,
                            AnimationControl.TEXT_EFFECT_HORIZONTAL);
            stepCounter = 0;
            step++;
            break;
        // action() calls this once per tick, so the wait lasts four ticks before the run starts.
        case STEP_1:
            stepCounter++;
            if(stepCounter >= 4)
            {
                escapePlayer.battleSprite.setCurAnimation(8, 1);
                step = STEP_MOV;
                motionCounter = 2;
            }
            break;
        case STEP_MOV:
            // the escaping player runs off the screen edge with doubling speed
            if(isLeftSize)
            {
                escapePlayer.battleSprite.spriteX -= motionCounter;
                if(escapePlayer.battleSprite.spriteX <= -50)
                {
                    step = STEP_END;
                }

            }
            else
            {
                escapePlayer.battleSprite.spriteX += motionCounter;
                if(escapePlayer.battleSprite.spriteX >= ViewDraw.SCREEN_WIDTH + 50)
                {
                    step = STEP_END;
                }
            }

            // Because action() adds 1 before each call, the per-tick distances are 3, 7, 15, 31,
            // 63, 127; starting at x=100 on the left side the sprite passes 97, 90, 75, 44, -19
            // and then -146, which passes -50 and ends the run.
            motionCounter *= 2;
            break;
        case STEP_END:
            // The sprite is hidden and put back at the screenX/screenY captured at creation, so
            // the escape leaves no visible trace and no displaced coordinates.
            escapePlayer.battleSprite.setSpriteVisible(false);
            escapePlayer.battleSprite.spriteX = (short)screenX;
            escapePlayer.battleSprite.spriteY = (short)screenY;
            escapePlayer.battleSprite.setCurAnimation(4, -1);
            escapePlayer.battleSprite.setFront(false);
            isDone = true;
            break;
        }
    }

    /**
     * Returns null, and queues nothing, when the engine is missing or no player stands at
     * escapePo; otherwise it records the side and the sprite's current position and appends the
     * control to battlePlanList.
     */
    public static AnimationControl createBattleEscapeControl(BattleAniEngine _battle, int escapePo)
    {
        AnimationControl control = new AnimationControl(AnimationControl.BATTLE_CONTROL_ESCAPE);
        control.battleBelong = _battle;
        if(_battle == null)
        {
            return null;
        }
        else
        {
            control.escapePlayer = _battle.getPosModel(escapePo);
            if(control.escapePlayer == null)
            {
                return null;
            }
        }
        control.isLeftSize = _battle.isLeftSide((byte)escapePo);
        control.screenX = control.escapePlayer.battleSprite.spriteX;
        control.screenY = control.escapePlayer.battleSprite.spriteY;
        _battle.battlePlanList.addElement(control);
        return control;
    }

    /**
     * Replaces a visible player with a one-shot death animation cloned from
     * battleBelong.baseCurSprite, placed at the player's position in the player's effect sprite
     * list.
     */
    public void playerDie()
    {
        if(animationPlayer == null)
        {
            return;
        }
        // The sprite is hidden here, so a second call fails the visibility check and never adds a
        // second death sprite.
        if(animationPlayer.battleSprite.isSpriteVisible() && isDie)
        {
            animationPlayer.battleSprite.setSpriteVisible(false);

            if(battleBelong == null)
            {
                return;
            }
            GameSprite dieSprite = GameSprite.cloneSprite(battleBelong.baseCurSprite);
            if(dieSprite == null)
            {
                return;
            }
            dieSprite.setCurAnimation(1, 1);
            // Motion turn-off is set on the clone, as on the other one-shot effect sprites here.
            dieSprite.setMotionTurnOff(true);

            dieSprite.setSpritePosition(animationPlayer.battleSprite.spriteX,
                            animationPlayer.battleSprite.spriteY);
            animationPlayer.battleEffectSpriteList.addElement(dieSprite);
        }
    }

    /**
     * The animation array current when playback began; a different reference later means something
     * else changed the sprite's animation.
     */
    byte initAnimation[];
    /**
     * Horizontal shift applied to the sprite while its animation plays; the home position in
     * screenX is left unchanged.
     */
    int offsetX;

    /**
     * Plays fromAniID on skillSprite for loopTime loops, then optionally switches to toAniID, runs
     * playerDie and restores the player's position; a loopTime of 0 or less finishes at once
     * without touching the sprite.
     */
    public void exceteBattlePlayerAnimation()
    {
        if(loopTime <= 0)
        {
            isDone = true;
            return;
        }
        switch(step)
        {
        case STEP_0:
            skillSprite.setCurAnimation(fromAniID, loopTime);
            // The array reference is stored so STEP_1 can tell whether the animation was replaced
            // while it was running.
            initAnimation = skillSprite.getCurAnimation();
            skillSprite.setSpritePosition(screenX + offsetX, screenY);
            step++;
            break;
        case STEP_1:
            byte[] nextAni = skillSprite.getCurAnimation();
            // If another routine switched the animation, this control stops waiting and goes
            // straight to the death check and the final step.
            if(nextAni != initAnimation)
            {
                playerDie();
                step = STEP_6;
                break;
            }
            if(nextAni != null)
            {
                if(skillSprite.getLoopTime() <= 0)
                {
                    // -99 means leave the sprite on its last animation instead of switching.
                    if(toAniID != -99)
                    {
                        skillSprite.setCurAnimation(toAniID, -1);
                    }
                    playerDie();

                    step = STEP_6;
                }
            }
            else
            {
                playerDie();
                step = STEP_6;
            }
            break;
        case STEP_6:
            // Only the Player overload sets animationPlayer, so a control built on a bare
            // GameSprite keeps the offsetX shift after it finishes.
            if(animationPlayer != null)
            {
                animationPlayer.battleSprite.setSpritePosition(screenX, screenY);
            }
            isDone = true;
            break;
        }
    }

    /**
     * Shows the player's sprite, plays sound 27 and finishes, all in one tick.
     */
    public void exceteBattlePlayerRelive()
    {
        animationPlayer.battleSprite.setSpriteVisible(true);
        isDone = true;
        playSoundEffect(27);
    }

    /**
     * Returns null for a null player; otherwise it delegates to the sprite overload and then
     * records the player, so playerDie and the final position restore can act on it.
     */
    public static AnimationControl createBattlePlayerAnimation(BattleAniEngine _battle, Player p,
                    int formAniID, int toAniID, int looptime, int _offsetX, boolean isVisible)
    {
        if(p == null)
        {
            return null;
        }
        AnimationControl control = AnimationControl.createBattlePlayerAnimation(_battle,
                        p.battleSprite, formAniID, toAniID, looptime, _offsetX, isVisible);
        if(control != null)
        {
            control.animationPlayer = p;
        }
        return control;
    }

    /**
     * Returns null for a null sprite; ids and the loop count are narrowed to byte, and the
     * sprite's current position becomes the home position restored in STEP_6.
     */
    public static AnimationControl createBattlePlayerAnimation(BattleAniEngine _battle,
                    GameSprite _spirte, int formAniID, int toAniID, int looptime, int _offsetX,
                    boolean isVisible)
    {
        if(_spirte == null)
        {
            return null;
        }
        AnimationControl control = new AnimationControl(AnimationControl.BATTLE_CONTROL_PLAYER_ANIMATION);
        control.battleBelong = _battle;
        control.skillSprite = _spirte;
        control.fromAniID = (byte)formAniID;
        control.toAniID = (byte)toAniID;
        control.loopTime = (byte)looptime;
        control.offsetX = _offsetX;
        control.isDie = isVisible;
        control.screenX = _spirte.spriteX;
        control.screenY = _spirte.spriteY;
        _battle.animationControlList.addElement(control);
        return control;
    }

    /**
     * Returns null when no player stands at the position; the control is queued in
     * animationControlList, not the battle plan list.
     */
    public static AnimationControl createBattlePlayerRelive(BattleAniEngine _battle, int position)
    {
        AnimationControl control = new AnimationControl(AnimationControl.BATTLE_CONTROL_RELIVE);
        control.battleBelong = _battle;
        Player m = _battle.getPosModel(position);
        if(m == null)
        {
            return null;
        }
        control.animationPlayer = m;
        _battle.animationControlList.addElement(control);
        return control;
    }

    /**
     * A skill control shows this name and message at its first step, through
     * showBattleChatMessage.
     */
    public void setChatMessage(String _chatName, String _msg)
    {
        this.chatName = _chatName;
        this.msg = _msg;
    }
    
    /**
     * Takes the speaker's name from the player at ModelPos and returns null when that slot is
     * empty.
     */
    public static AnimationControl createBattleChatMessage(BattleAniEngine _battle,
                    int ModelPos, String msg)
    {
        AnimationControl control = new AnimationControl(AnimationControl.BATTLE_CONTROL_CHAT_MESSAGE);
        control.battleBelong = _battle;
        Player m = _battle.getPosModel(ModelPos);
        if(m == null)
        {
            return null;
        }
        control.chatName = m.name;
        control.msg = msg;
        _battle.animationControlList.addElement(control);
        return control;
    }

    /**
     * Same as the offset overload with offsetX fixed at 0.
     */
    public static AnimationControl createBattlePlayerAnimation(BattleAniEngine _battle, Player p,
                    int formAniID, int toAniID, int looptime, boolean isVisible)
    {
        return createBattlePlayerAnimation(_battle, p, formAniID, toAniID, looptime, 0, isVisible);
    }

    /**
     * The player whose sprite exceteBattlePlayerShake jitters around screenX/screenY.
     */
    Player shakePlayer;

    /**
     * Counts stepCounter down once per tick, shifting x by 2 left on even counts and 2 right on
     * odd ones with a random y jitter from Common.rand(-1, 1); e.g. a shake time of 4 gives +2,
     * -2, +2 and then the home position.
     */
    public void exceteBattlePlayerShake()
    {
        stepCounter--;
        int disX = 0;
        int disY = 0;
        if(stepCounter > 0)
        {
            if((stepCounter & 1) == 0)
            {
                disX = -2;
            }
            else
            {
                disX = 2;
            }
            disY = Common.rand(-1, 1);
        }
        shakePlayer.battleSprite.spriteX = (short)(screenX + disX);
        shakePlayer.battleSprite.spriteY = (short)(screenY + disY);

        // The tick that reaches zero puts the sprite back at the exact home position and ends the
        // shake.
        if(stepCounter <= 0)
        {
            isDone = true;
        }
    }

    /**
     * The shake length in ticks is stored in stepCounter, and the player's current sprite position
     * becomes the home position it returns to.
     */
    public static AnimationControl createBattlePlayerShake(BattleAniEngine _battle, Player p,
                    int _shakeTime)
    {
        AnimationControl control = new AnimationControl(AnimationControl.BATTLE_CONTROL_PLAYER_SHAKE);
        control.battleBelong = _battle;
        control.shakePlayer = p;
        control.screenX = p.battleSprite.spriteX;
        control.screenY = p.battleSprite.spriteY;
        control.stepCounter = _shakeTime;
        _battle.animationControlList.addElement(control);
        return control;
    }

    /**
     * Attaches a ready sprite to a player as a one-shot effect: the loop count is set, it is
     * placed on the player's battle sprite, rotated for players not on the left side, and appended
     * to the player's effect list, which is created when needed. Any null argument makes it return
     * without change.
     */
    public static void createBattleSprite(BattleAniEngine _battle, GameSprite sprite,
                    int loopTime, Player m)
    {
        if(_battle == null)
        {
            return;
        }
        if(m == null || m.battleSprite == null)
        {
            return;
        }
        if(sprite == null)
        {
            return;
        }
        if(m.battleEffectSpriteList == null)
        {
            m.battleEffectSpriteList = new Vector();
        }
        sprite.setMotionAlive(true);
        sprite.setMotionTurnOff(true);
        sprite.setLoopTime(loopTime);
        sprite.setSpritePosition(m.battleSprite.spriteX, m.battleSprite.spriteY);
        if(!_battle.isLeftSide(m.position))
        {
            sprite.setRotate(true);
        }

        m.battleEffectSpriteList.addElement(sprite);
    }

    /**
     * Looks through the effect lists of the players at positions 0 to 19 and returns a clone of
     * the first sprite whose nameID matches, or null when none matches or the engine is null.
     */
    private final static GameSprite getEffectCloneSprite(BattleAniEngine _battle, int spriteNameID)
    {
        GameSprite sprite = null;
        if(_battle == null)
        {
            return sprite;
        }
        else
        {
            for(int pos = 0; pos < 20; pos++)
            {
                Player m = _battle.getPosModel(pos);
                if(m != null && m.battleEffectSpriteList != null)
                {
                    int playerBattleEffectSize = m.battleEffectSpriteList.size();
                    for(int i = 0; i < playerBattleEffectSize; i++)
                    {
                        GameSprite cloneSprite = (GameSprite)m.battleEffectSpriteList.elementAt(i);
                        if(cloneSprite != null && cloneSprite.nameID == spriteNameID)
                        {
                            return GameSprite.cloneSprite(cloneSprite);
                        }
                    }
                }
            }
        }
        return sprite;
    }

    /**
     * Builds effect effId (nameID effId + 100) on player m, cloning a matching effect sprite
     * already on the field when one exists and loading a new sprite otherwise; an effId of -1 or a
     * null engine does nothing.
     */
    public static void createBattleSprite(BattleAniEngine _battle, int effId, int loopTime, Player m)
    {
        if(_battle == null)
        {
            return;
        }
        if(effId == -1)
        {
            return;
        }
        int spriteNameID = effId + 100;
        GameSprite sprite = getEffectCloneSprite(_battle, spriteNameID);
        if(sprite == null)
        {
            // A garbage collection is requested before a fresh sprite load when no clone could be
            // reused.
            System.gc();
            sprite = GameSprite.createSprite(spriteNameID, true);
        }
        createBattleSprite(_battle, sprite, loopTime, m);
    }

    /**
     * Paints this control only while it is active; the types that act only on player sprites
     * (escape, relive, shake, player animation, chat) draw nothing here.
     */
    public void draw(Canvas c, int x, int y, Paint mPaint)
    {
        if(isActive())
        {
            switch(type)
            {
            case AnimationControl.BATTLE_CONTROL_NUMEFFECT:
                drawNumEffect(c, x, y, mPaint);
                break;
            case AnimationControl.BATTLE_CONTROL_BAREFFECT:
                drawBarEffect(c, mPaint);
                break;
            case AnimationControl.BATTLE_CONTROL_TEXTIMAGEEFFECT:
                drawTextImageEffect(c, mPaint);
                break;
            case AnimationControl.BATTLE_CONTROL_ATTACK:
            case AnimationControl.BATTLE_CONTROL_SKILL:
                drawFullSpriteList(c, mPaint);
                break;
            }
        }
    }

    /**
     * Reports whether a sprite has reached its trigger point: true for a null sprite or a null
     * animation, otherwise when the byte at index 1 of the current animation array names the
     * current frame or the loop count has run out. A negative byte there leaves only the loop
     * check.
     */
    public static boolean isAnimationIDCheck(GameSprite sprite)
    {
        if(sprite != null)
        {
            byte aniId[] = sprite.getCurAnimation();
            if(aniId == null)
            {
                return true;
            }
            int frame = aniId[1];
            if(frame < 0)
            {
                return sprite.getLoopTime() <= 0;
            }
            return sprite.getCurFrame() == frame || sprite.getLoopTime() <= 0;
        }
        return true;
    }

    /**
     * Sprite ids are 0 or more after the & 0xff masking in createBattleSkill, so 0 counts as no
     * sprite.
     */
    public boolean isHasAnimeSprite()
    {
        return animeSpriteID > 0;
    }

    /**
     * Sprites owned by a skill control for its locus, full move and full view displays, drawn by
     * draw() rather than attached to any player.
     */
    Vector fullSpriteList = new Vector();

    void logicFullSpriteList()
    {
        // The loop runs backwards so removing an element does not skip the next one.
        for(int i = fullSpriteList.size() - 1; i >= 0; i--)
        {
            GameSprite s = (GameSprite)fullSpriteList.elementAt(i);
            if(s != null)
            {
                s.action();
                if(!s.isMotionAlive())
                {
                    fullSpriteList.removeElement(s);
                }
            }
        }
    }

    /**
     * Drawn with a zero offset because the sprites hold absolute positions; back-to-front
     * iteration puts earlier-added sprites on top.
     */
    void drawFullSpriteList(Canvas c, Paint mPaint)
    {
        for(int i = fullSpriteList.size() - 1; i >= 0; i--)
        {
            GameSprite s = (GameSprite)fullSpriteList.elementAt(i);
            if(s != null)
            {
                s.draw(c, 0, 0, mPaint);
            }
        }
    }

    /**
     * Ids 700 to 799 come from the pet battle range of STEP_ATTACK and switch the full-screen move
     * to battle-sprite animations and the stop-and-strike behaviour.
     */
    public boolean isBattleSprite()
    {
        return animeSpriteID >= 700 && animeSpriteID < 800;
    }

    /**
     * Creates one sprite per target position at the attacker's slot, rotated when the attacker is
     * on the left side; STEP_START_SKILL_LOCUS then moves sprite i toward target i.
     */
    public void jumpToStepStartSkillLocus()
    {
        isLeftSize = battleBelong.isLeftSide(attackPlayer.position);
        int count = tarPoSs.length;
        for(int i = 0; i < count; i++)
        {
            GameSprite s = GameSprite.createSprite(animeSpriteID, false);
            if(s != null)
            {
                s.setLoopTime(1);
                s.setMotionTurnOff(true);
                if(isLeftSize)
                {
                    s.setRotate(true);
                }
                s.setSpritePosition(battleBelong.getPosition(attackPlayer.position, 0),
                                battleBelong.getPosition(attackPlayer.position, 1));
                fullSpriteList.addElement(s);
            }
        }
        step = STEP_START_SKILL_LOCUS;
    }
    
    /**
     * Creates up to MAX_FULL_SPRITE_NUM sprites spread over the attacker's side and enters
     * STEP_FULL_MOVE, where they sweep across the battlefield.
     */
    public void jumpToStepFullMove()
    {
        isLeftSize = battleBelong.isLeftSide(attackPlayer.position);
        boolean isBattleSprite = isBattleSprite();
        for(int i = 0; i < MAX_FULL_SPRITE_NUM; i++)
        {
            GameSprite s = GameSprite.createSprite(animeSpriteID, isBattleSprite);
            if(s != null)
            {
                if(isBattleSprite)
                {
                    s.setCurAnimation(4, -1);
                }
                else
                {
                    s.setCurAnimation(2, -1);
                }
                int x = 0;
                int y = 0;
                // Slots 0, 2, 4, 6 and 8 are used for the left side and 11, 13, 15, 17 and 19
                // otherwise, with x randomised by Common.rand(-20, 20) around each slot.
                int position = i * 2;

                if(isLeftSize)
                {
                    s.setRotate(true);
                }
                else
                {
                    position += 11;
                }
                x = battleBelong.getPosition(position, 0) + Common.rand(-20, 20);
                y = battleBelong.getPosition(position, 1);
                s.setSpritePosition(x, y);
                fullSpriteList.addElement(s);
            }
        }
        step = STEP_FULL_MOVE;
        // showTime now serves as the sweep speed and grows by one before each move; a stepCounter
        // of 0 allows the one-time stop check.
        showTime = 1;
        stepCounter = 0;
    }


    public static final int MAX_FULL_SPRITE_NUM = 5;

    public boolean isHasAnimeSprite_Add()
    {
        return animeSpriteID_Add > 0;
    }

    /**
     * Player performing the skill or attack; its battle sprite is moved and animated by
     * exceteSkill.
     */
    Player attackPlayer;
    /**
     * Player acted on by relive, player animation and playerDie.
     */
    Player animationPlayer;
    /**
     * Sprite whose animation STEP_DOEFFECT waits for; for player animation controls it is the
     * sprite being played.
     */
    GameSprite skillSprite;
    /**
     * Selects the opening animation and sound in exceteSkill: 20 (plain attack), 4, 30, or any
     * other value.
     */
    short animeStartType = -1;
    /**
     * Main effect sprite id; STEP_ATTACK rewrites it from its encoded range into a loadable id
     * before building sprites.
     */
    short animeSpriteID = -1;
    short animeSpriteID_Add = -1;
    /**
     * Target positions; createBattleSkill ensures at least one, and tarPoSs[0] is the target a
     * moving attacker runs to.
     */
    byte tarPoSs[];

    public final static int BATTLE_MAGIC_EFF_ID = 34;
    /**
     * Range bounds for animeSpriteID, tested with strict greater-than from the top down: above 200
     * locus, above 180, 150 and 100 the three full-move ranges, above 50 full view, else
     * per-target sprites.
     */
    public static final int START_SKILL_LOCUS = 200;
    public static final int START_SKILL_FULL_1 = 50, START_SKILL_FULL_2 = 100,
                    START_FULL_2_PET_BATTLE = 150, START_FULL_2_HC = 180;
    public static final int START_SKILL_NORMAL = 0;

    /**
     * Player animation ids and loop count, narrowed to byte; STEP_DOEFFECT also reads fromAniID of
     * each affected control.
     */
    byte fromAniID, toAniID;
    byte loopTime;

    public static final int MAX_VIEW_SPRITE_NUM = 2;

    private final static byte TEXT_DIS_COUNT = 2;

    public final static int DEFAULT_DELAY_TIME = 11;

    public static final int MAX_SKILL_MOVE_COUNT = 15;

    /**
     * Reports the trigger set during the current tick; action() clears it back to
     * TRIGGER_START_NONE at the start of the next tick.
     */
    public byte getTriggerType()
    {
        return triggerType;
    }

    /**
     * Setting TRIGGER_START_DOEFFECT also activates every control registered through
     * addAnimeTarget, so their effects start at the damage moment.
     */
    public void setTriggerType(byte type)
    {
        triggerType = type;
        if(triggerType == AnimationControl.TRIGGER_START_DOEFFECT)
        {
            makeAnimeTargetActive();
        }
    }

    private void makeAnimeTargetActive()
    {
        if(this.animationAffectList != null)
        {
            for(int i = 0; i < this.animationAffectList.size(); i++)
            {
                AnimationControl aniControl = (AnimationControl)animationAffectList.elementAt(i);
                aniControl.setActive(true);
            }
        }
    }

    /**
     * Puts the control on hold by deactivating it and records it under this skill; a null control
     * is ignored and the list is created when first needed.
     */
    public void addAnimeTarget(AnimationControl control)
    {
        if(control != null)
        {
            if(this.animationAffectList == null)
            {
                animationAffectList = new Vector();
            }
            control.setActive(false);
            this.animationAffectList.addElement(control);
        }
    }


    public static final byte TRIGGER_START_NONE = 0, TRIGGER_START_ATTACK = 1,
                    TRIGGER_START_DOEFFECT = 2;
    /**
     * Written by exceteSkill at the attack start and at the damage moment, and cleared at the
     * start of every tick.
     */
    private byte triggerType = TRIGGER_START_NONE;

    /**
     * Controls released when this skill reaches its damage moment; null until addAnimeTarget is
     * first called.
     */
    public Vector animationAffectList = null;

    /**
     * Returns null and queues nothing when the attacker slot is empty or tarPoSs is null or empty;
     * otherwise it snaps the attacker's sprite to its slot and appends the control to
     * battlePlanList.
     */
    public static AnimationControl createBattleSkill(BattleAniEngine _battle, int atcPos,
                    byte[] tarPoSs, int animeStartType, int anime2, int anime3)
    {
        AnimationControl control = new AnimationControl(AnimationControl.BATTLE_CONTROL_SKILL);
        control.battleBelong = _battle;
        control.attackPlayer = _battle.getPosModel(atcPos);
        if(control.attackPlayer == null)
        {
            return null;
        }
        if(tarPoSs == null)
        {
            return null;
        }
        if(tarPoSs.length <= 0)
        {
            return null;
        }
        control.tarPoSs = tarPoSs;
        control.animeStartType = (short)animeStartType;
        // Masking keeps both ids in 0 to 255, so the range tests in STEP_ATTACK and
        // playMagicSoundEffect never see negative values.
        control.animeSpriteID = (short)(anime2 & 0xff);
        control.animeSpriteID_Add = (short)(anime3 & 0xff);
        control.screenX = _battle.getPosition(atcPos, 0);
        control.screenY = _battle.getPosition(atcPos, 1);
        
        control.attackPlayer.battleSprite.setSpritePosition(control.screenX, control.screenY);
        // isMove decides, for animeStartType 20, whether the attacker runs to the target or
        // strikes from its own slot.
        control.isMove = control.attackPlayer.battleSprite.isTestMove();
        _battle.battlePlanList.addElement(control);
        return control;
    }

    boolean isMove;

    /**
     * A plain attack is a skill with animeStartType 20 and no effect sprites, so it follows the
     * walk-up path and triggers damage directly.
     */
    public static AnimationControl createBattleAttack(BattleAniEngine _battle, int atcPo,
                    int targetPo)
    {
        return createBattleSkill(_battle, atcPo, new byte[] {
            (byte)targetPo
        }, 20, 0, 0);
    }

    /**
     * Drives the attack or skill sequence: opening animation, optional run to the target, effect
     * display, damage trigger, return to the home slot, and a wait for the effect sprite to die.
     * Each call performs one tick of the current step.
     */
    public void exceteSkill()
    {
        switch(step)
        {
        case STEP_0:
            showBattleChatMessage();
            // animeStartType picks the opening: 20 plays animation 5 with text image 0, 4 plays
            // animation 9 and sound 27, 30 plays animation 15, and any other plays 13 with the
            // skill's magic sound; all but 4 show text image 3.
            if(animeStartType == 20)
            {
                attackPlayer.battleSprite.setCurAnimation(5, 1);
                createBattleTextImageEffect(battleBelong, 0, attackPlayer,
                                AnimationControl.TEXT_EFFECT_VERTICAL);
            }
            else if(animeStartType == 4)
            {
                attackPlayer.battleSprite.setCurAnimation(9, 1);
                playSoundEffect(27);
            }
            else
            {
                if(animeStartType == 30)
                {
                    attackPlayer.battleSprite.setCurAnimation(15, 1);
                }
                else
                {
                    attackPlayer.battleSprite.setCurAnimation(13, 1);
                    playMagicSoundEffect(animeSpriteID);
                }
                createBattleTextImageEffect(battleBelong, 3, attackPlayer,
                                AnimationControl.TEXT_EFFECT_VERTICAL);
            }
            // Marks the tick the attack starts, for whatever polls getTriggerType.
            setTriggerType(TRIGGER_START_ATTACK);
            step++;
            break;
        case STEP_START:
            // The step waits here until the opening animation reaches its trigger frame or runs
            // out.
            boolean isRun = isAnimationIDCheck(attackPlayer.battleSprite);
            if(isRun)
            {
                if(animeStartType == 20)
                {
                    if(isMove)
                    {
                        // The run starts with motionCounter at 0, which STEP_MOV uses to snap the
                        // attacker onto the target after 15 ticks.
                        attackPlayer.battleSprite.setCurAnimation(6, 1);
                        step++;
                        motionCounter = 0;
                    }
                    else
                    {
                        attackPlayer.battleSprite.setCurAnimation(7, 1);
                        // Weapon type 25, 23 or 22 picks sound 12, 13 or 14 for a strike from the
                        // attacker's own slot; other types play no sound.
                        int itemType2 = attackPlayer.getWeaponItemType2();

                        if(itemType2 == 25)
                        {
                            playSoundEffect(12);
                        }
                        else if(itemType2 == 23)
                        {
                            playSoundEffect(13);
                        }
                        else if(itemType2 == 22)
                        {
                            playSoundEffect(14);
                        }

                        // Skips STEP_MOV and goes straight to STEP_ATTACK; skills other than type
                        // 20 also skip it.
                        step += 2;
                    }
                }
                else
                {
                    step += 2;
                }
                break;
            }
            break;
        case STEP_MOV:
            attackPlayer.battleSprite.setFront(true);
            int x = 0, y = 0;
            // The attacker goes in front of the target so it is drawn over it while striking.
            Player p = battleBelong.getPosModel(tarPoSs[0]);
            int po = tarPoSs[0];
            if(p != null)
            {
                p.battleSprite.setFront(false);
            }
            x = battleBelong.getPosition(po, 0);
            y = battleBelong.getPosition(po, 1);

            // The stop point is 29 pixels short of the target on the attacker's side, e.g. an
            // attacker at x=200 running to a target at x=60 stops at x=89.
            if(attackPlayer.battleSprite.spriteX > x)
            {
                x += 29;
            }
            else if(attackPlayer.battleSprite.spriteX < x)
            {
                x -= 29;
            }

            attackPlayer.battleSprite.spriteX = (short)Common.entropy(attackPlayer.battleSprite.spriteX, x,
                            true);
            attackPlayer.battleSprite.spriteY = (short)Common.entropy(attackPlayer.battleSprite.spriteY, y,
                            true);
            // After more than 15 ticks the position is forced to the stop point, so the run always
            // ends.
            if(motionCounter > 15)
            {
                attackPlayer.battleSprite.spriteX = (short)x;
                attackPlayer.battleSprite.spriteY = (short)y;
            }
            if(attackPlayer.battleSprite.spriteX == x && attackPlayer.battleSprite.spriteY == y)
            {
                attackPlayer.battleSprite.setCurAnimation(7, 1);

                int itemType2 = attackPlayer.getWeaponItemType2();
                // Weapon types 21 and 36 play sound 11 on reaching the target; other types play
                // 10.
                if(itemType2 == 21 || itemType2 == 36)
                {
                    playSoundEffect(11);
                }
                else
                {
                    playSoundEffect(10);
                }
                step++;
            }
            break;
        case STEP_ATTACK:
            {
                boolean checkDmg = isAnimationIDCheck(attackPlayer.battleSprite);
                if(checkDmg)
                {
                    // the id range of animeSpriteID selects locus, full-screen move or full-screen view display
                    if(animeSpriteID > START_SKILL_LOCUS)
                    {
                        // Worked ids: 215 becomes 115 (locus), 185 becomes 805, 160 becomes 710 (a
                        // battle sprite), 120 becomes 120, and 60 becomes 110 (full view); the
                        // rewritten id is what the later steps load and test.
                        animeSpriteID -= START_SKILL_LOCUS;
                        animeSpriteID += 100;
                        jumpToStepStartSkillLocus();
                        break;
                    }
                    else if(animeSpriteID > START_SKILL_FULL_2)
                    {
                        if(animeSpriteID > START_FULL_2_HC)
                        {
                            animeSpriteID -= START_FULL_2_HC;
                            animeSpriteID += 800;
                        }
                        else if(animeSpriteID > START_FULL_2_PET_BATTLE)
                        {
                            animeSpriteID -= START_FULL_2_PET_BATTLE;
                            animeSpriteID += 700;
                        }
                        else
                        {
                            animeSpriteID -= START_SKILL_FULL_2;
                            animeSpriteID += 100;
                        }
                        jumpToStepFullMove();
                        break;
                    }
                    else if(animeSpriteID > START_SKILL_FULL_1)
                    {
                        animeSpriteID -= START_SKILL_FULL_1;
                        animeSpriteID += 100;
                        step = STEP_FULL_VIEW;
                        break;
                    }
                    else if(!isHasAnimeSprite() && !isHasAnimeSprite_Add())
                    {
                        // With no effect sprite at all there is nothing to wait for, so damage is
                        // triggered at once.
                        setTriggerType(TRIGGER_START_DOEFFECT);
                    }
                    // Each target gets its own one-shot copy of the main and extra effect sprites;
                    // skillSprite keeps the first target's main sprite, or its extra sprite when
                    // there is no main one.
                    for(int i = 0; i < tarPoSs.length; i++)
                    {
                        Player m = battleBelong.getPosModel(tarPoSs[i]);
                        if(m != null)
                        {
                            if(isHasAnimeSprite())
                            {
                                GameSprite sprite = GameSprite.createSprite(animeSpriteID + 100,
                                                true);
                                AnimationControl.createBattleSprite(battleBelong, sprite, 1, m);
                                if(i == 0)
                                {
                                    skillSprite = sprite;
                                }
                            }
                            if(isHasAnimeSprite_Add())
                            {
                                GameSprite sprite = GameSprite.createSprite(animeSpriteID_Add + 100,
                                                true);
                                AnimationControl.createBattleSprite(battleBelong, sprite, 1, m);
                                if(i == 0 && skillSprite == null)
                                {
                                    skillSprite = sprite;
                                }
                            }
                        }
                    }


                }
                else
                {
                    break;
                }
                step++;
            }
            break;
        case STEP_DOEFFECT:
            // Type 20 does not wait on the effect sprite; other types wait until skillSprite hits
            // its trigger point, or at once when skillSprite is null.
            boolean checkDmg = isAnimationIDCheck(skillSprite);
            if(animeStartType == 20)
            {
                checkDmg = true;
            }
            byte t[] = attackPlayer.battleSprite.getCurAnimation();
            // While the attacker still has loops left damage is held back; once it is done the
            // attacker switches to animation 8 (type 20) or 4.
            if(t != null && attackPlayer.battleSprite.getLoopTime() > 0)
            {
                checkDmg = false;
            }
            else
            {
                if(animeStartType == 20)
                {
                    attackPlayer.battleSprite.setCurAnimation(8, 1);
                }
                else
                {
                    attackPlayer.battleSprite.setCurAnimation(4, -1);
                }
            }
            // The damage moment: the trigger releases the affected controls, and sound 20 plays
            // once for each affected control whose fromAniID is 11.
            if(checkDmg)
            {
                motionCounter = 0;
                setTriggerType(TRIGGER_START_DOEFFECT);
                if(animationAffectList != null)
                {
                    for(int i = 0; i < animationAffectList.size(); i++)
                    {
                        AnimationControl aniControl = (AnimationControl)animationAffectList
                                        .elementAt(i);
                        if(aniControl.fromAniID == 11)
                        {
                            playSoundEffect(20);
                        }
                    }
                }
                step = STEP_ATTACK_BACK;
            }
            break;
        case STEP_ATTACK_BACK:
            // Only a type 20 attacker was moved away, so only it walks back, with the same 15-tick
            // snap as the run in; other types return to animation 4 at once.
            if(animeStartType == 20)
            {
                x = screenX;
                y = screenY;

                attackPlayer.battleSprite.spriteX = (short)Common.entropy(attackPlayer.battleSprite.spriteX,
                                x, true);
                attackPlayer.battleSprite.spriteY = (short)Common.entropy(attackPlayer.battleSprite.spriteY,
                                y, true);
                if(motionCounter > 15)
                {
                    attackPlayer.battleSprite.spriteX = (short)x;
                    attackPlayer.battleSprite.spriteY = (short)y;
                }
                if(attackPlayer.battleSprite.spriteX == x
                                && attackPlayer.battleSprite.spriteY == y)
                {
                    attackPlayer.battleSprite.setCurAnimation(4, -1);
                    step++;
                    motionCounter = 0;
                }
            }
            else
            {
                attackPlayer.battleSprite.setCurAnimation(4, -1);
                step++;
                motionCounter = 0;
            }
            break;
        case STEP_END:
            attackPlayer.battleSprite.setFront(false);
            // With motionCounter reset on leaving STEP_ATTACK_BACK, the control lingers at least
            // six ticks and then until the effect sprite is no longer alive.
            if(motionCounter < 6)
            {
                return;
            }
            
            if(skillSprite != null && skillSprite.isMotionAlive())
            {
                return;
            }
            isDone = true;
            break;
        case STEP_FULL_MOVE:
        {
            boolean isBattleSprite = isBattleSprite();
            // Movement runs on the first tick and on every tick once stepCounter has reached 10;
            // counts 1 to 9 are the pause after a battle sprite strikes.
            if(stepCounter == 0 || stepCounter == 10)
            {
                showTime++;
                boolean isChange = false;
                // This local shadows the step field and only holds the signed move distance:
                // leftward for the right side, rightward toward battleWidth for the left side.
                int step = -showTime;
                int enX = 0;
                if(isLeftSize)
                {
                    enX = battleBelong.battleWidth;
                    step = -step;
                }
                for(int i = fullSpriteList.size() - 1; i >= 0; i--)
                {
                    GameSprite s = (GameSprite)fullSpriteList.elementAt(i);
                    if(s != null)
                    {
                        s.spriteX += step;

                        if(isLeftSize)
                        {
                            // Only on the first pass (stepCounter 0) can a battle sprite crossing
                            // the far side's front slot trigger the strike, so it happens at most
                            // once per skill.
                            if(isBattleSprite && stepCounter == 0
                                            && s.spriteX >= battleBelong.getPosition(11, 0) - 24)
                            {
                                isChange = true;
                            }
                            // A sprite reaching the far edge gets a loop time of -1 and is dropped
                            // from the list.
                            if(s.spriteX >= enX)
                            {
                                s.setLoopTime(-1);
                                fullSpriteList.removeElement(s);
                            }
                        }
                        else
                        {
                            if(isBattleSprite && stepCounter == 0
                                            && s.spriteX <= battleBelong.getPosition(1, 0))
                            {
                                isChange = true;
                            }
                            if(s.spriteX <= enX)
                            {
                                s.setLoopTime(-1);
                                fullSpriteList.removeElement(s);
                            }
                        }
                    }
                }
                // The strike resets the speed to 1, queues a 7-then-4 animation on every remaining
                // sprite, and starts a nine-tick pause through stepCounter.
                if(isChange)
                {
                    this.showTime = 1;
                    for(int i = fullSpriteList.size() - 1; i >= 0; i--)
                    {
                        GameSprite s = (GameSprite)fullSpriteList.elementAt(i);
                        if(s != null)
                        {
                            AnimationControl.createBattlePlayerAnimation(battleBelong, s, 7, 4, 1,
                                            0, true);
                        }
                    }
                    stepCounter = 1;
                }
            }
            else
            {
                // Counting up to 10 and holding there leaves movement enabled on every later tick.
                stepCounter++;
                if(stepCounter >= 10)
                {
                    stepCounter = 10;
                }
                break;
            }
            // The sweep ends, and damage handling begins, when every sprite has left the screen.
            if(fullSpriteList.size() <= 0)
            {
                step = STEP_DOEFFECT;
            }
        }
            break;
        case STEP_FULL_VIEW:
            stepCounter++;
            // stepCounter is still 0 on entry, so ticks 1 to 9 each scatter two sprites (18 in
            // all) and tick 10 moves on to damage handling.
            if(stepCounter < 10)
            {
                int a = 2;
                for(int i = 0; i < a; i++)
                {
                    // On a miss the sprite is created and stored in Common.aniSpriteMap, so later
                    // ticks clone it.
                    GameSprite view = Common.aniSpriteMap.get(animeSpriteID);
                    if(view == null)
                    {
                        view = GameSprite.createSprite(animeSpriteID, false);
                        Common.loadaniSprite(animeSpriteID, view);
                    }
                    if(view != null)
                    {
                        view = GameSprite.cloneSprite(view);
                    }
                    if(view != null)
                    {
                        view.setLoopTime(1);
                        view.setMotionTurnOff(true);
                        if(battleBelong.isLeftSide(attackPlayer.position))
                        {
                            view.setRotate(true);
                        }
                        // Positions are random within the battle area, kept clear of the player
                        // message band at the top.
                        int x1 = Common.rand(10, battleBelong.battleWidth - 20);
                        int y1 = Common.rand(BattleAniEngine.PLAYER_MESSAGE_HEIGHT,
                        		battleBelong.battleHeight);
                        view.setSpritePosition(x1, y1);
                        fullSpriteList.addElement(view);
                    }
                }
                break;
            }
            else
            {
                step = STEP_DOEFFECT;
            }
            break;
        // Each locus sprite moves toward its own target; the step ends only once
        // logicFullSpriteList has removed all of them.
        case STEP_START_SKILL_LOCUS:
            for(int i = 0; i < fullSpriteList.size(); i++)
            {
                GameSprite s = (GameSprite)fullSpriteList.elementAt(i);
                if(s != null && i < tarPoSs.length)
                {
                    int tarPo = tarPoSs[i];
                    int tr_x = 0, tr_y = 0;
                    tr_x = battleBelong.getPosition(tarPo, 0);
                    tr_y = battleBelong.getPosition(tarPo, 1);
                    s.spriteX = (short)Common.entropy(s.spriteX, tr_x, true);
                    s.spriteY = (short)Common.entropy(s.spriteY, tr_y, true);
                }
            }
            if(fullSpriteList.size() <= 0)
            {
                step = STEP_DOEFFECT;
            }
            break;
        }
    }


    /**
     * Stored in textEffectType; the rise of the text image is the same for both values.
     */
    public final static byte TEXT_EFFECT_HORIZONTAL = 0, TEXT_EFFECT_VERTICAL = 1;



    /**
     * Indices into hpEffectData: current shown HP, final HP, maximum HP and the total change.
     */
    private static final byte HPEFFECT_CURHP = 0, HPEFFECT_ENDHP = 1, HPEFFECT_MAXHP = 2,
                    HPEFFECT_CHANGE = 3, HPEFFECT_SIZE = 4;


    public static final byte MAX_THROW_NUM_EFFECT = 3;

    /**
     * BAR_EFFECT_ADD selects the drawing order in drawBarEffect and is also passed to
     * Player.addDisplayValue.
     */
    public static final byte BAR_WIDTH = 30, BAR_HEIGHT = 7, BAR_EFFECT_ADD = 0,
                    BAR_EFFECT_REDUCE = 1;

    private static final byte DEFAULT_SHOW_TIME = 8;

    /**
     * Upward offset of the text image and its peak, the peak being half the image height.
     */
    int textOffset;
    int textMaxOffset;
    byte textEffectType;
    Bitmap textImage;

    /**
     * A rise-and-fall timeline keyed on motionCounter: ticks 1 and 2 at offset 0, 3 and 4 at half,
     * 5 to 10 at full, 11 and 12 at half, 13 and 14 at 0, and done on tick 15.
     */
    public void exceteTextImageEffect()
    {
        if(motionCounter <= 2)
        {
            textOffset = 0;
        }
        else if(motionCounter <= 4)
        {
            textOffset = textMaxOffset / 2;
        }
        else if(motionCounter <= 10)
        {
            textOffset = textMaxOffset;
        }
        else if(motionCounter <= 12)
        {
            textOffset = textMaxOffset / 2;
        }
        else if(motionCounter <= 14)
        {
            textOffset = 0;
        }
        else
        {
            isDone = true;
        }
    }

    public void drawTextImageEffect(Canvas c, Paint mPaint)
    {
        {
            Bitmap img = textImage;
            if(img != null)
            {
                int x = (screenX - img.getWidth() / 2);
                // The image is centred on screenX and drawn one image height below screenY, then
                // raised by textOffset.
                int y = screenY + img.getHeight() - textOffset;
                c.drawBitmap(img, x, y, null);
            }
        }
    }


    /**
     * Looks up the image in ViewDraw.imgBattleText, treating an out-of-range index or a missing
     * table as no image, and queues the effect in animationControlList.
     */
    private final static AnimationControl createTextImageEffect(BattleAniEngine _battle,
                    int textImgIndex, int screenX, int screenY, byte textEffectType)
    {
        Bitmap img = null;
        if(ViewDraw.imgBattleText != null && textImgIndex >= 0
                        && textImgIndex < ViewDraw.imgBattleText.length)
        {
            img = ViewDraw.imgBattleText[textImgIndex];
        }
        AnimationControl control = new AnimationControl(AnimationControl.BATTLE_CONTROL_TEXTIMAGEEFFECT);
        control.battleBelong = _battle;
        control.screenX = screenX;
        control.screenY = screenY;
        control.textEffectType = textEffectType;
        if(img == null)
        {
            control.textMaxOffset = textImgIndex;
        }
        else
        {
            control.textMaxOffset = img.getHeight() / 2;
        }
        control.textImage = img;
        control.textOffset = 0;
        _battle.animationControlList.addElement(control);
        return control;
    }

    /**
     * Anchors the text 34 pixels above the player's sprite position, or at 0,0 when the player or
     * its sprite is missing.
     */
    public static AnimationControl createBattleTextImageEffect(BattleAniEngine _battle,
                    int textImgIndex, Player p, byte textEffectType)
    {
        int x = 0, y = 0;
        if(p != null && p.battleSprite != null)
        {
            x = p.battleSprite.spriteX;
            y = p.battleSprite.spriteY - 40 + 6;
        }
        return createTextImageEffect(_battle, textImgIndex, x, y, textEffectType);
    }

    Control barAffectControl;

    /**
     * Four-slot HP record used by bar effects; see the HPEFFECT indices.
     */
    public int hpEffectData[];
    byte barEffectType;

    public void setAffectControl(Control control)
    {
        barAffectControl = control;
    }

    /**
     * On the first tick it passes the total change to the player's display value once, then moves
     * the shown HP toward the final HP each tick until they match, then lingers for showTime
     * ticks.
     */
    public void exceteBarEffect()
    {
        switch(step)
        {
        case STEP_0:
            if(barEffectModel != null)
            {
                barEffectModel.addDisplayValue(AnimationControl.BAR_EFFECT_ADD,
                                hpEffectData[AnimationControl.HPEFFECT_CHANGE]);
                // Clearing the player reference makes the display update happen only once.
                barEffectModel = null;
            }
            hpEffectData[AnimationControl.HPEFFECT_CURHP] = Common.entropy(
                            hpEffectData[AnimationControl.HPEFFECT_CURHP],
                            hpEffectData[AnimationControl.HPEFFECT_ENDHP], false);
            if(hpEffectData[AnimationControl.HPEFFECT_CURHP] == hpEffectData[AnimationControl.HPEFFECT_ENDHP])
            {
                step = STEP_1;
                motionCounter = 0;
            }
            break;
        case STEP_1:
            if(motionCounter >= showTime)
            {
                isDone = true;
            }
            break;
        }
    }

    /**
     * Draws a 30x7 frame centred on the anchor, a 28x5 inner box, and a 26x3 track holding the
     * current and final HP as lengths scaled to the maximum.
     */
    public void drawBarEffect(Canvas c, Paint mPaint)
    {
        int x = screenX - 15, y = screenY - 3;
        int width = 30, height = 7;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(0xf2, 0xe0, 0xe5));
        c.drawRect(x, y, x + width, y + height, mPaint);

        x++;
        y++;
        width -= 2;
        height -= 2;
        mPaint.setColor(Color.rgb(0x3e, 0x01, 0x2e));
        c.drawRect(x, y, x + 28, y + 5, mPaint);

        x++;
        y++;

        // A maximum of zero draws only the empty frame and avoids dividing by zero.
        if(hpEffectData[HPEFFECT_MAXHP] == 0)
        {
            return;
        }

        // Lengths scale to 26 pixels, e.g. 50 of 100 HP gives 13; a positive HP that rounds down
        // to 0, such as 1 of 100, is still shown as 1 pixel.
        int curHp = (int)(hpEffectData[HPEFFECT_CURHP] * 26 / hpEffectData[HPEFFECT_MAXHP]);
        if(hpEffectData[HPEFFECT_CURHP] > 0 && curHp == 0)
        {
            curHp = 1;
        }
        int endHp = (int)(hpEffectData[HPEFFECT_ENDHP] * 26 / hpEffectData[HPEFFECT_MAXHP]);
        if(hpEffectData[HPEFFECT_ENDHP] > 0 && endHp == 0)
        {
            endHp = 1;
        }
        {
            mPaint.setColor(Color.rgb(0x91, 0x42, 0x4f));
            c.drawRect(x, y, x + 26, y + 3, mPaint);

            // Type 0 draws the final length under the current length, so a gain shows its own
            // colour beyond the current bar; other types draw the current length under the final
            // one, so a loss shows as the part beyond it.
            if(barEffectType == 0)
            {
                mPaint.setColor(Color.rgb(0x29, 0x8e, 0x8a));
                c.drawRect(x, y, x + endHp, y + 3, mPaint);
                mPaint.setColor(Color.rgb(0xff, 0xd3, 0x29));
                c.drawRect(x, y, x + curHp, y + 3, mPaint);
            }
            else
            {
                mPaint.setColor(Color.rgb(0xff, 0x54, 0x00));
                c.drawRect(x, y, x + curHp, y + 3, mPaint);
                mPaint.setColor(Color.rgb(0xff, 0xd3, 0x29));
                c.drawRect(x, y, x + endHp, y + 3, mPaint);
            }
        }
    }

    private final static AnimationControl createBarEffect(BattleAniEngine _battle, Player p,
                    int screenX, int screenY, int curHp, int endHp, int maxHp, byte barEffectType)
    {
        AnimationControl control = new AnimationControl(AnimationControl.BATTLE_CONTROL_BAREFFECT);
        control.battleBelong = _battle;
        control.screenX = screenX;
        control.screenY = screenY;
        control.barEffectType = barEffectType;
        control.hpEffectData = new int[HPEFFECT_SIZE];
        control.hpEffectData[HPEFFECT_CURHP] = curHp;
        control.hpEffectData[HPEFFECT_ENDHP] = endHp;
        control.hpEffectData[HPEFFECT_MAXHP] = maxHp;
        // The change is final minus current, e.g. 80 down to 50 gives -30.
        control.hpEffectData[HPEFFECT_CHANGE] = endHp - curHp;
        control.barEffectModel = p;
        _battle.animationControlList.addElement(control);
        return control;
    }

    Player barEffectModel = null;

    /**
     * Anchors the bar at the player's sprite position, or at 0,0 when the player or its sprite is
     * missing.
     */
    public static AnimationControl createBattleBarEffect(BattleAniEngine _battle, Player p,
                    int curHp, int endHp, int maxHp, byte barEffectType)
    {
        int x = 0, y = 0;
        if(p != null && p.battleSprite != null)
        {
            x = p.battleSprite.spriteX;
            y = p.battleSprite.spriteY;
        }
        return createBarEffect(_battle, p, x, y, curHp, endHp, maxHp, barEffectType);
    }

    /**
     * Number motion state indexed by THROW_NUM_*: horizontal speed, vertical speed and current
     * vertical offset.
     */
    public int throwNumEffectData[];

    /**
     * Overrides the horizontal speed after creation; it has no effect on controls that have no
     * number data.
     */
    public void setHSpeed(int hspeed)
    {
        if(throwNumEffectData != null)
        {
            throwNumEffectData[0] = hspeed;
        }
    }

    public void setVSpeed(int vspeed)
    {
        if(throwNumEffectData != null)
        {
            throwNumEffectData[1] = vspeed;
        }
    }

    int charsBarIndex;
    public String charsString;

    Bitmap criticalImage = null;


    /**
     * Throws the number: x moves by the horizontal speed each tick while the vertical offset
     * follows a bouncing arc. With a vertical speed of -3 the offset goes -3, -5, -6, -6, -5, -3,
     * 0, bounces with speed -1, goes -1, -1, 0, and the next speed of 0 ends the motion; showTime
     * ticks of display follow.
     */
    public void exceteNumEffect()
    {
        switch(step)
        {
        case STEP_0:
            screenX += throwNumEffectData[0];
            throwNumEffectData[2] += throwNumEffectData[1];
            if(throwNumEffectData[2] < 0)
            {
                throwNumEffectData[1]++;
            }
            else
            {
                // bounce on the ground with half the speed
                throwNumEffectData[2] = 0;
                throwNumEffectData[1] = (short)(-throwNumEffectData[1] / 2);
                if(throwNumEffectData[1] == 0)
                {
                    step = STEP_1;
                    motionCounter = 0;
                }
            }
            break;
        case STEP_1:
            if(motionCounter >= showTime)
            {
                isDone = true;
            }
            break;
        }
    }

    public void drawNumEffect(Canvas c, int offsetX, int offsetY, Paint mPaint)
    {
        int x = 0;
        int y = 0;

        if(charsString != null)
        {
            x = screenX + offsetX;
            y = screenY + throwNumEffectData[2] + offsetY;

            // A negative bar index draws the string as 18-point bordered text; otherwise it is
            // drawn from the number image strip with that index.
            if(charsBarIndex < 0)
            {
                mPaint.setTextSize(18);
                y = y - ViewDraw.getTextHeight(charsString, mPaint);
                ViewDraw.drawBorderString(c, 0x395959, 0xffff00, charsString, x, y, mPaint);
            }
            else
            {
                if(criticalImage != null)
                {
                    c.drawBitmap(criticalImage, x - criticalImage.getWidth() / 2,
                                    y - criticalImage.getHeight() / 2 - 8, null);
                }
                // Half the string's width in digit cells centres it on x, e.g. a 100-pixel strip
                // of 10 digits and "123" gives 100/10*3/2 = 15.
                int offetX = ViewDraw.imgNumbar[charsBarIndex].getWidth()
                                / ViewDraw.NUMBERIMG_COUNT[charsBarIndex]
                                * charsString.length() / 2;
                ViewDraw.drawAndroidNumber(c, charsString, charsBarIndex, x - offetX,
                                y - ViewDraw.imgNumbar[charsBarIndex].getHeight(), mPaint);
            }
        }
    }

    /**
     * Stores the speeds in throwNumEffectData, adds the critical image when requested, and queues
     * the control only when an engine is given, yet returns it either way.
     */
    public static AnimationControl createNumEffect(BattleAniEngine _battle,
                    String numStr, int screenX, int screenY, int h_speed, int v_speed,
                    int barIndex, boolean isCritical)
    {

        AnimationControl control = new AnimationControl(AnimationControl.BATTLE_CONTROL_NUMEFFECT);
        control.battleBelong = _battle;
        control.screenX = screenX;
        control.screenY = screenY;
        control.charsBarIndex = barIndex;
        control.charsString = numStr;
        control.throwNumEffectData = new int[MAX_THROW_NUM_EFFECT];
        control.throwNumEffectData[THROW_NUM_HSPEED] = h_speed;
        control.throwNumEffectData[THROW_NUM_VSPEED] = v_speed;
        if(isCritical)
        {
            control.criticalImage = ViewDraw.battleCriticalImg;
        }
        if(_battle != null)
        {
            _battle.animationControlList.addElement(control);
        }
        return control;
    }

    /**
     * Floats plain text 24 pixels above the player at ModelPos, rising straight up with vertical
     * speed -3; it returns null when the engine, player or sprite is missing.
     */
    public static AnimationControl createBattleTextEffect(BattleAniEngine _battle, String _str,
                    int ModelPos)
    {
        if(_battle == null)
        {
            return null;
        }
        Player p = _battle.getPosModel(ModelPos);
        if(p == null || p.battleSprite == null)
        {
            return null;
        }
        int x = p.battleSprite.spriteX;
        int y = p.battleSprite.spriteY - 24;
        int h = 0;
        int v = -3;
        AnimationControl control = AnimationControl.createNumEffect(_battle, _str, x, y, h, v, -1,
                        false);
        return control;
    }

    /**
     * Shows the absolute value of value above the player at ModelPos; for example -35 shows "35"
     * with strip 1, drifting away from the field centre, while 20 shows "20" with strip 2 and
     * rises straight up.
     */
    public static AnimationControl createBattleNumEffect(BattleAniEngine _battle, int value,
                    int ModelPos, boolean isCritical)
    {
        if(_battle == null)
        {
            return null;
        }
        Player p = _battle.getPosModel(ModelPos);
        if(p == null || p.battleSprite == null)
        {
            return null;
        }
        int x = p.battleSprite.spriteX;
        int y = p.battleSprite.spriteY - 24;

        int h, v;
        // Numbers drift left over left-side players and right over right-side ones.
        if(_battle.isLeftSide((byte)ModelPos))
        {
        	h = -1;
        }
        else
        {
        	h = 1;
        }
        v = -3;
        // A critical hit rises straight up with a softer start, vertical speed -2.
        if(isCritical)
        {
            h = 0;
            v = -2;
        }
        int barIndex = 1;
        if(value > 0)
        {
            barIndex = 2;
            h = 0;
        }
        AnimationControl control = AnimationControl.createNumEffect(_battle,
                        "" + (value < 0 ? -value : value), x, y, h, v, barIndex, isCritical);
        return control;
    }

    public final static byte THROW_NUM_HSPEED = 0, THROW_NUM_VSPEED = 1, THROW_NUM_DISINCREASE = 2;

    private boolean isActive;
    byte[] charSpeed;
    byte[] charDisMove;

    /**
     * New controls start active; addAnimeTarget is what puts one on hold.
     */
    public AnimationControl(byte _type)
    {
        type = _type;
        setActive(true);
    }

    public boolean isActive()
    {
        return isActive;
    }

    public void setActive(boolean _isActive)
    {
        isActive = _isActive;
    }

    /**
     * Folds an encoded skill sprite id back to its base number with the same ranges as
     * STEP_ATTACK, e.g. 215, 185, 160, 115 and 65 all fold to 15, and plays the sound mapped to
     * that base; bases outside 1 to 33 play nothing.
     */
    public static void playMagicSoundEffect(int animeID)
    {
        if(animeID > START_SKILL_LOCUS)
        {
            animeID -= START_SKILL_LOCUS;
        }
        else if(animeID > START_SKILL_FULL_2)
        {
            if(animeID > START_FULL_2_HC)
            {
                animeID -= START_FULL_2_HC;
            }
            else if(animeID > START_FULL_2_PET_BATTLE)
            {
                animeID -= START_FULL_2_PET_BATTLE;
            }
            else
            {
                animeID -= START_SKILL_FULL_2;
            }
        }
        else if(animeID > START_SKILL_FULL_1)
        {
            animeID -= START_SKILL_FULL_1;
        }
        if(animeID < 1 || animeID > 33) { return; }
        int currentHitSoundIndex = -1;
        switch(animeID)
        {
        // The base number selects one sound index; several bases share an index.
        case 1:
            currentHitSoundIndex = 15;
            break;
        case 2:
            currentHitSoundIndex = 26;
            break;
        case 3:
            currentHitSoundIndex = 17;
            break;
        case 4:
            currentHitSoundIndex = 18;
            break;
        case 5:
            currentHitSoundIndex = 19;
            break;
        case 6:
            currentHitSoundIndex = 19;
            break;
        case 7:
            currentHitSoundIndex = 12;
            break;
        case 8:
            currentHitSoundIndex = 10;
            break;
        case 9:
            currentHitSoundIndex = 28;
            break;
        case 10:
            currentHitSoundIndex = 28;
            break;
        case 11:
            currentHitSoundIndex = 27;
            break;
        case 12:
            currentHitSoundIndex = 28;
            break;
        case 13:
            currentHitSoundIndex = 15;
            break;
        case 14:
            currentHitSoundIndex = 19;
            break;
        case 15:
            currentHitSoundIndex = 19;
            break;
        case 16:
            currentHitSoundIndex = 19;
            break;
        case 17:
            currentHitSoundIndex = 10;
            break;
        case 18:
            currentHitSoundIndex = 21;
            break;
        case 19:
            currentHitSoundIndex = 13;
            break;
        case 20:
            currentHitSoundIndex = 13;
            break;
        case 21:
            currentHitSoundIndex = 13;
            break;
        case 22:
            currentHitSoundIndex = 13;
            break;
        case 23:
            currentHitSoundIndex = 15;
            break;
        case 24:
            currentHitSoundIndex = 14;
            break;
        case 25:
            currentHitSoundIndex = 15;
            break;
        case 26:
            currentHitSoundIndex = 14;
            break;
        case 27:
            currentHitSoundIndex = 26;
            break;
        case 28:
            currentHitSoundIndex = 25;
            break;
        case 29:
            currentHitSoundIndex = 23;
            break;
        case 30:
            currentHitSoundIndex = 24;
            break;
        case 31:
            currentHitSoundIndex = 25;
            break;
        case 32:
            currentHitSoundIndex = 15;
            break;
        case 33:
            currentHitSoundIndex = 25;
            break;
        }
        if(currentHitSoundIndex >= 0)
        {
            AnimationControl.playSoundEffect(currentHitSoundIndex);
        }
    }

    /**
     * Plays sound index through Common.play with 0 as the second argument.
     */
    public static void playSoundEffect(int index)
    {
        Common.play(index, 0);
    }
}
