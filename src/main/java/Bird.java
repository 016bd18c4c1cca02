/*
 * Advances a 32-pixel sprite one tick at a time according to a numeric state: 0 holds still, 1 and
 * 2 move it up or down by 10 within a 240-pixel-high area, 3 and 4 fly it forward on a speed curve
 * while lift shifts it vertically, and 5 pulls it straight back. Flight ends when x falls back to
 * 36, which resets state and tick and sets the owning GameThread's screenState. States 4 and 5
 * also share GameThread.scrollX and save game.score when it beats game.highScore.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class Bird {
	 public long x;
	 public int y;
	 public int width = 32;
	 public int height = 32;
	 /**
	  * Movement mode read by update(); only values 0 to 5 move the sprite, and any other value
	  * just advances tick.
	  */
	 public int state;
	  public Image image;
	 private int step = 10;
	  public int speed;//速度
	  public int jumpNum;//滑翔次数
	 public int lift = 0;
	 public int fallTime = 0;//下落计时
	 private GameThread game;
	 public int tick = 0;
	 
	 public boolean started=false;

	  public Bird(GameThread game) {
	    this.game = game;
	    // Start x is the left limit of 36 (4 plus the 32-pixel size) and y is 104, centring the
	    // sprite on 240; flight states snap back to this x.
	    this.x = (4 + this.height);
	    this.y = (120 - this.width / 2);
	    this.state = 0;
	    try {
	      this.image = Image.createImage("/tu.png");
	    }
	    catch(Exception e){
	      e.printStackTrace();
	    }
	  }
	  public final void update() {
	    tick += 1;

	    switch(this.state){
	    case 0:
	      break;
	    case 1:
	      this.y -= this.step;
	      if (this.y < 0) this.y = 0;
	      break;
	    case 2:
	      this.y += this.step;
	      if (this.y + this.width > 240) this.y = 240 - this.width;
	      break;
	    case 3:
	      this.y += this.lift;
	      if (this.y < 0) this.y = 0;
	      else if (this.y + this.width > 240) this.y = (240 - this.width);

	      // jumpNum drives a fixed curve: ticks 1 to 15 give speeds 14 down to 0, ticks 16 to 29
	      // give -1 to -14, and later ticks stay at -14, so the sprite flies forward and then
	      // returns.
	      this.jumpNum += 1;
	      if (this.jumpNum <= 15)
	        this.speed = (15 - this.jumpNum);
	      else if (this.jumpNum <= 29)
	        this.speed = (-(this.jumpNum - 15));
	      else {
	        this.speed = -14;
	      }

	      this.x += this.speed;

	      if (this.x <= 4 + this.height) {
	        this.x = (4 + this.height);
	        this.state = 0;
	        this.tick = 0;
	        this.game.screenState = 0;
	      }
	      break;
	    case 4:
	      this.y += this.lift;
	      if (this.y < 0) this.y = 0;
	      else if (this.y + this.width > 240) this.y = (240 - this.width);

	      this.jumpNum += 1;
	      this.speed -= 1;
	      // Once speed is negative, fallTime counts ticks; after more than 35 with scrollX past
	      // 640, both x and the scroll are set to 320 and state 5 takes over, and the break skips
	      // this tick's x move.
	      if(this.speed<0){
	          this.fallTime += 1;
	          if(this.fallTime>35&&GameThread.scrollX>640){
	        	  this.state=5;
	        	  this.tick=0;
	        	  this.x=320;
	        	  GameThread.scrollX=320;
	        	  break ;
	          }
	      }
	      
	      if (this.speed < -14) {
	        this.speed = -14;
	      }
	      this.x += this.speed;
	      if (this.x <= 4 + this.height) {
	        this.x = (4 + this.height);
	        this.state = 0;
	        this.tick = 0;
	        this.game.screenState = 2;
	        if (this.game.score > this.game.highScore){
	        	try{
	        	  // Opens or creates the store; an empty store gets a new record, otherwise record
	        	  // 1 is overwritten with the 4-byte big-endian int from writeInt.
	        	  RecordStore rs = RecordStore.openRecordStore("data001", true, RecordStore.AUTHMODE_ANY, true);
			      if (rs.getNumRecords() == 0) {
			    	  ByteArrayOutputStream   dataStream = new ByteArrayOutputStream();
					  DataOutputStream	dataOut = new DataOutputStream(dataStream);
					  dataOut.writeInt(game.score);
					  
					  byte[]	b = dataStream.toByteArray();
					  rs.addRecord(b, 0, b.length);
					  dataOut.close();
					  dataStream.close();
			      }
			      else {
					  ByteArrayOutputStream   dataStream = new ByteArrayOutputStream();
					  DataOutputStream	dataOut = new DataOutputStream(dataStream);
					  dataOut.writeInt(game.score);
					  
					  byte[]	b = dataStream.toByteArray();
					  rs.setRecord(1, b, 0, b.length);					  
					  dataOut.close();
					  dataStream.close();
			      }
				  rs.closeRecordStore();
				  
	        	}catch(Exception e){
	        	  e.printStackTrace();
	        	}
	        }
	      }
	      break;
	    case 5:
	        // The return leg moves left a constant 10 per tick, then saves the score as state 4
	        // does.
	        this.speed = -10;
	        this.x+=this.speed;
	        if (this.x <= 4 + this.height) {
	  	      this.x = (4 + this.height);
	  	      this.state = 0;
	  	      this.tick = 0;
	  	      this.game.screenState = 2;
	  	      if (this.game.score > this.game.highScore){
	  	        try{
	  	    	  RecordStore rs = RecordStore.openRecordStore("data001", true, RecordStore.AUTHMODE_ANY, true);
	  		      if (rs.getNumRecords() == 0) {
	  		    	  ByteArrayOutputStream   dataStream = new ByteArrayOutputStream();
	  				  DataOutputStream	dataOut = new DataOutputStream(dataStream);
	  				  dataOut.writeInt(game.score);
	  				  
	  				  byte[]	b = dataStream.toByteArray();
	  				  rs.addRecord(b, 0, b.length);
	  				  dataOut.close();
	  				  dataStream.close();
	  		      }
	  		      else {
	  				  ByteArrayOutputStream   dataStream = new ByteArrayOutputStream();
	  				  DataOutputStream	dataOut = new DataOutputStream(dataStream);
	  				  dataOut.writeInt(game.score);
	  				  
	  				  byte[]	b = dataStream.toByteArray();
	  				  rs.setRecord(1, b, 0, b.length);					  
	  				  dataOut.close();
	  				  dataStream.close();
	  		      }
	  			  rs.closeRecordStore();	  			  
	  	        }catch(Exception e){
	  	          e.printStackTrace();
	  	        }
	  	      }
	        }
	    }
	  }
}
