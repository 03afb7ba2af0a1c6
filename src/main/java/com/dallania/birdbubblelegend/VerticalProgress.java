/*
 * Draws a horizontal texture strip rotated 90 degrees as a bar that fills with the points gained
 * since the last restart. setScore turns the score into a 0..1 fraction of FULL_SCORE, and draw
 * cuts the region width to that fraction of the stored width.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class VerticalProgress extends Actor {

    float x;
    float y;
    float width;
    float height;

    float mProgress=0f;
    boolean isFull=false;
    final int FULL_SCORE=30000;
    int last_score=0;
    int current_score=0;
    TextureRegion jindutiao;

    public VerticalProgress(){
        jindutiao=new TextureRegion(Assets.ball.get("31"));
        // This is the class's own two-argument setBounds, which only stores width and height.
        setBounds(jindutiao.getRegionWidth(),jindutiao.getRegionHeight());
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The region is resized before every draw, so a lower progress value shrinks the bar
        // again.
        jindutiao.setRegionWidth((int)(width*mProgress));
        batch.draw(jindutiao,x,y,0,0,jindutiao.getRegionWidth(),jindutiao.getRegionHeight(),
                1,1,90);
    }

    public void setPos(float x,float y){
        this.x=x;
        this.y=y;
    }

    public void setBounds(float width,float height){
        this.width=width;
        this.height=height;
    }

    public void restart(){
        isFull=false;
        last_score=current_score;
        mProgress=0f;
    }

    public void setScore(int score){
        current_score=score;
        // Example: last_score 10000 and score 25000 give 15000/30000 = 0.5, half the bar; anything
        // at or past 30000 points is clamped to 1 and sets isFull.
        float temp=(current_score-last_score)*1f/FULL_SCORE;
        if(temp>=1.0f){
            temp=1.0f;
        }
        mProgress=temp;

        if(mProgress==1.0f){
            isFull=true;
        }
    }
}
