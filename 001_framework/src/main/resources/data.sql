-- Seed user mica, password mica1234, stored in the format of the Realm's SHA-512 password service.
INSERT INTO MICA_USER (USER_ID, PASSWORD) VALUES ('mica', '$shiro1$SHA-512$1$$CZcjJ/zx9THuXCQkRR2LI1z/tYp1QowsaVGCbnXkZTWTznT8W0ata2lbSubNxkARBRJoxAAy/BX8szv6/ZpFSw==');
INSERT INTO MICA_ROLE (NAME) VALUES ('admin');
INSERT INTO MICA_BIND_AUTH (TARGET_ID, AUTH_NAME, TARGET_TYPE, AUTH_TYPE) VALUES ('mica', 'admin', 'USER', 'ROLE');
