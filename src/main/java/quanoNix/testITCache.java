/*
 * Exercises ITCache: runBasicTest fills the _cacheUsers instance with four name-to-address pairs,
 * prints the entry count, looks up one name and reports whether an address came back, then dumps
 * the cache to the given logger.
 */
package quanoNix;

import org.apache.log4j.Logger;

public class testITCache

{




   public testITCache() 
   {
      
   }   
   
   public boolean runBasicTest( Logger myLogger)
   {
      String userName;
      
      // Each run calls addUsers, so a second run adds the same four keys again.
      addUsers();
      
      System.out.println("testITCache.runBasicTest Cache now has count = " + _cacheUsers.countCacheEntries());
      
      userName = "userone";
      String email = _cacheUsers.lookupInCache(userName);
      if (email == null)
      {
         System.out.println("testITCache.runBasicTest email was NOT found for user " + userName);
         
      }
      else
      {
         System.out.println("testITCache.runBasicTest email WAS found and it is " + email );
         
      }
      
      _cacheUsers.dumpCacheToLogger(myLogger);
      
      
      // Returns true whether or not the lookup found an address.
      return(true);
   }

   
   public boolean addUsers()
   {

      _cacheUsers.addToCache("userone","userone@mail.example");
      _cacheUsers.addToCache("usertwo","usertwo@mail.example");
      _cacheUsers.addToCache("userthree","userthree@mail.example");
      _cacheUsers.addToCache("userfour","userfour@mail.example");
      
      return(true);
   }
   

   private ITCache _cacheUsers = new ITCache();
   
}
